// Stand-in for the ad service's banner view (BaseAdView), under the short name the app was built
// against. It shows one plain solid placeholder of its ad size and serves no ad: a load is logged
// and reported to the listener as loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

public class n extends View {
    private f adSize = f.i;
    private c_2 listener;

    public n(Context context) {
        this(context, null);
    }

    public n(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0x90, 0xA4, 0xAE));
    }

    public void setAdSize(f adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    public void setAdUnitId(String adUnitId) {
        Log.i("AdStandIn", "banner unit " + adUnitId);
    }

    public void setAdListener(c_2 listener) {
        this.listener = listener;
    }

    /** Loads an ad for the request. */
    public void b(e request) {
        Log.i("AdStandIn", "banner loads: " + request);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null)
                listener.N();
        });
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (adSize.width * density), widthSpec),
                resolveSize((int) (adSize.height * density), heightSpec));
    }
}
