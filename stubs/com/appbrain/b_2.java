// Stand-in for the AppBrain SDK's ad option, under the short names the app was built against.
package com.appbrain;

public enum b_2 {
    j
}
