// Stand-in for the AppBrain SDK's helper, under the short name the app was built against. It logs
// what it is asked and shows nothing.
package com.appbrain;

import android.app.Activity;
import android.util.Log;

public class i {
    private static final i INSTANCE = new i();

    public static i f() {
        return INSTANCE;
    }

    /** Sets the ad options. */
    public void j(b_2 options) {
        Log.i("AppBrainStandIn", "options " + options);
    }

    /** Starts the SDK for the activity. */
    public void m(Activity activity) {
        Log.i("AppBrainStandIn", "start " + activity.getLocalClassName());
    }

    /** Prepares the back-press interstitial. */
    public void i(Activity activity) {
        Log.i("AppBrainStandIn", "prepare " + activity.getLocalClassName());
    }

    /** Shows an interstitial on back; false: it showed nothing. */
    public boolean p(Activity activity) {
        Log.i("AppBrainStandIn", "back in " + activity.getLocalClassName());
        return false;
    }
}
