// Stand-in for the AppBrain SDK's AdService: it names the offer wall's menu item and logs what it is
// asked.
package com.appbrain;

import android.content.Context;
import android.util.Log;
import android.view.MenuItem;

public class AdService {
    /** The label of the offer wall's menu item. */
    public String getOfferWallButtonLabel(Context context) {
        return "Offers";
    }

    /** Ties the menu item to the offer wall. */
    public void setOfferWallMenuItemClickListener(Context context, MenuItem item) {
        Log.i("AppBrainStandIn", "menu item " + item.getTitle());
    }
}
