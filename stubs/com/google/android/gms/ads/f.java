// Stand-in for the ad service's AdSize, under the short name the app was built against: a width
// and a height in dp; i is the standard banner.
package com.google.android.gms.ads;

public class f {
    public static final f i = new f(320, 50);
    final int width, height;

    public f(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
