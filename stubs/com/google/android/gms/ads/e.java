// Stand-in for the ad service's AdRequest and its builder (e.a_2), under the short names the app
// was built against. A request only names the test devices it was built with.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class e {
    private final List<String> testDevices;

    e(List<String> testDevices) {
        this.testDevices = testDevices;
    }

    @Override
    public String toString() {
        return "ad request, test devices " + testDevices;
    }

    public static class a_2 {
        private final List<String> testDevices = new ArrayList<>();

        public a_2 c(String testDevice) {
            testDevices.add(testDevice);
            return this;
        }

        public e d() {
            return new e(testDevices);
        }
    }
}
