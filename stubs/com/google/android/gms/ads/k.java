// Stand-in for the ad service's InterstitialAd, under the short name the app was built against. It
// serves no ad: a load is logged and reported to the listener as loaded, and show is logged.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class k {
    private c_2 listener;

    public k(Context context) {
    }

    /** Sets the ad unit id. */
    public void f(String adUnitId) {
        Log.i("AdStandIn", "interstitial unit " + adUnitId);
    }

    /** Loads an ad for the request. */
    public void c(e request) {
        Log.i("AdStandIn", "interstitial loads: " + request);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null)
                listener.N();
        });
    }

    /** Sets the listener. */
    public void d(c_2 listener) {
        this.listener = listener;
    }

    /** Shows the loaded ad. */
    public void i() {
        Log.i("AdStandIn", "interstitial shown");
    }
}
