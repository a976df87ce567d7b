// Stand-in for the AppBrain SDK's entry point.
package com.appbrain;

public class AppBrain {
    private static final AdService ADS = new AdService();

    public static AdService getAds() {
        return ADS;
    }
}
