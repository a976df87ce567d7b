// Stand-in for the AppBrain SDK's InterstitialBuilder. It logs what it is asked and shows nothing.
package com.appbrain;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class InterstitialBuilder {

    public static InterstitialBuilder create() {
        return new InterstitialBuilder();
    }

    public InterstitialBuilder setAdId(AdId adId) {
        Log.i("AppBrainStandIn", "ad id " + adId);
        return this;
    }

    /** The activity to finish when the interstitial shown on exit is closed. */
    public InterstitialBuilder setFinishOnExit(Activity activity) {
        Log.i("AppBrainStandIn", "finish on exit " + activity.getLocalClassName());
        return this;
    }

    public void preload(Context context) {
        Log.i("AppBrainStandIn", "preload");
    }

    /** Shows the interstitial; false: it showed nothing. */
    public boolean show(Context context) {
        Log.i("AppBrainStandIn", "show");
        return false;
    }
}
