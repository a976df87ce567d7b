// Stand-in for the AppBrain SDK's AdId: where in the app an ad is shown.
package com.appbrain;

public enum AdId {
    EXIT
}
