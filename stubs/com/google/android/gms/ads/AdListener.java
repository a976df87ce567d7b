// Stand-in for the ad service's AdListener: told when an ad has loaded, or failed to load.
package com.google.android.gms.ads;

/**
 * Only load callbacks exist here; the SDK's AdListener also reports when an ad is opened, closed
 * or clicked.
 */
public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
