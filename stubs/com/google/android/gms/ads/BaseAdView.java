// Stand-in for the ad service's BaseAdView, the banner view that AdView and NativeExpressAdView
// extend. It shows one plain solid placeholder of its ad size and serves no ad: a load is logged
// and reported to the listener as loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

public class BaseAdView extends View {
    private AdSize adSize = AdSize.BANNER;
    private AdListener listener;

    public BaseAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0x90, 0xA4, 0xAE));
    }

    /**
     * The size may be set again here; the SDK throws IllegalStateException when an ad size is set
     * a second time.
     */
    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    public void setAdUnitId(String adUnitId) {
        Log.i("AdStandIn", "banner unit " + adUnitId);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        Log.i("AdStandIn", "banner loads: " + request);
        // No ad is fetched here, and onAdLoaded is always posted to the main thread; the SDK loads
        // over the network and may call onAdFailedToLoad instead.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null)
                listener.onAdLoaded();
        });
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (adSize.width * density), widthSpec),
                resolveSize((int) (adSize.height * density), heightSpec));
    }
}
