// Stand-in for the ad service's InterstitialAd. It serves no ad: a load is logged and reported to the listener as loaded, and show is logged.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        Log.i("AdStandIn", "interstitial unit " + adUnitId);
    }

    public void loadAd(AdRequest request) {
        Log.i("AdStandIn", "interstitial loads: " + request);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null)
                listener.onAdLoaded();
        });
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Nothing is shown here; the SDK opens the loaded ad full screen.
     */
    public void show() {
        Log.i("AdStandIn", "interstitial shown");
    }
}
