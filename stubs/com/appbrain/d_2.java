// Stand-in for the AppBrain SDK's offer wall menu helper, under the short name the app was built
// against: it names the menu item and logs what it is asked.
package com.appbrain;

import android.content.Context;
import android.util.Log;
import android.view.MenuItem;

public class d_2 {
    /** The label of the offer wall's menu item. */
    public String a(Context context) {
        return "Offers";
    }

    /** Ties the menu item to the offer wall. */
    public void b(Context context, MenuItem item) {
        Log.i("AppBrainStandIn", "menu item " + item.getTitle());
    }
}
