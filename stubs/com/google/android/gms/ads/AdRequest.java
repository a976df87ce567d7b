// Stand-in for the ad service's AdRequest and its builder. A request only names the test devices it was built with.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Only test devices are kept here; the SDK's request also carries targeting such as keywords and
 * extras.
 */
public class AdRequest {
    private final List<String> testDevices;

    AdRequest(List<String> testDevices) {
        this.testDevices = testDevices;
    }

    @Override
    public String toString() {
        return "ad request, test devices " + testDevices;
    }

    public static class Builder {
        private final List<String> testDevices = new ArrayList<>();

        public Builder addTestDevice(String testDevice) {
            testDevices.add(testDevice);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(testDevices);
        }
    }
}
