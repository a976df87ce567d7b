// Stand-in for the ad service's AdListener, under the short name the app was built against:
// N() when an ad has loaded, C(code) when it failed.
package com.google.android.gms.ads;

public class c_2 {
    public void N() {
    }

    public void C(int errorCode) {
    }
}
