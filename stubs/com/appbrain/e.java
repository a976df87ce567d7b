// Stand-in for the AppBrain SDK's entry point, under the short name the app was built against.
package com.appbrain;

public class e {
    private static final d_2 MENU_HELPER = new d_2();

    /** The offer wall's menu helper. */
    public static d_2 a() {
        return MENU_HELPER;
    }
}
