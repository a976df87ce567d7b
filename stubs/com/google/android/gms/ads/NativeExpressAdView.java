// Stand-in for the ad service's NativeExpressAdView: the banner placeholder of BaseAdView, made in
// code.
package com.google.android.gms.ads;

import android.content.Context;

public class NativeExpressAdView extends BaseAdView {
    public NativeExpressAdView(Context context) {
        super(context, null);
    }
}
