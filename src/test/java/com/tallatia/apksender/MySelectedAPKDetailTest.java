/*
 * Tests MySelectedAPKDetail, which reads the app to show from SelectedApp's static fields; the
 * tests start it with no extras. Each test fills those fields and starts the screen fully. It then
 * checks the shown text, the intents that the buttons and menu start, and whether the ad area
 * loads for the network state.
 */
package com.tallatia.apksender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.tallatia.apksender.activity.MainActivity;
import com.tallatia.apksender.activity.MySelectedAPKDetail;

import app.model.SelectedApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MySelectedAPKDetailTest {

    /** Fills SelectedApp as the adapter does and starts the screen. */
    private static MySelectedAPKDetail open(Long size, String... permissions) {
        // The fields are static and outlive each screen, so every call sets all of them; no
        // permissions become null, as for a package that requests none.
        SelectedApp.appName = "Camera Plus";
        SelectedApp.packageName = "com.example.camera";
        SelectedApp.versionCode = 7;
        SelectedApp.size = size;
        SelectedApp.permissions = permissions.length == 0 ? null : permissions;
        SelectedApp.apkPath = "/data/app/camera.apk";
        // setup runs the lifecycle up to visible, and idling then runs what the screen posted.
        MySelectedAPKDetail detail = Robolectric.buildActivity(MySelectedAPKDetail.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return detail;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void showsNameSizeVersionAndOneRowPerPermission() {
        MySelectedAPKDetail detail = open(25_600_000L, "android.permission.CAMERA", "android.permission.INTERNET");
        assertEquals("Camera Plus", text(detail, R.id.txtappname3));
        // The size appears in txtpackagename3 in megabytes: 25,600,000 bytes give 25.6MB.
        assertEquals("25.6MB", text(detail, R.id.txtpackagename3));
        assertEquals("Version: 7", text(detail, R.id.txtversion3));
        ListView permissions = detail.findViewById(R.id.lv3);
        assertEquals(2, permissions.getAdapter().getCount());
        // Layout constants are negative, so a positive height shows the list was set to a height
        // in pixels.
        assertTrue(permissions.getLayoutParams().height > 0);

        MySelectedAPKDetail bare = open(null);
        // A null size shows " - MB", and no permissions leave the list without an adapter.
        assertEquals(" - MB", text(bare, R.id.txtpackagename3));
        assertNull(((ListView) bare.findViewById(R.id.lv3)).getAdapter());
    }

    @Test
    public void buttonsShareOpenAndUninstall() throws Exception {
        // Installed with a launcher so that the open button finds an activity to start.
        SampleApps.install("com.example.camera", "Camera Plus", 1_000, 0);
        SampleApps.addLauncher("com.example.camera");
        MySelectedAPKDetail detail = open(1_000L);
        ShadowActivity shadow = shadowOf(detail);

        detail.findViewById(R.id.btnshareapk3).performClick();
        ShadowActivity.IntentForResult apk = shadow.getNextStartedActivityForResult();
        assertEquals(22, apk.requestCode);
        // The stream uses SelectedApp.apkPath as given.
        assertEquals(Uri.parse("file:///data/app/camera.apk"), chosen(apk.intent).getParcelableExtra(Intent.EXTRA_STREAM));

        detail.findViewById(R.id.btnshareappnew).performClick();
        ShadowActivity.IntentForResult link = shadow.getNextStartedActivityForResult();
        // This screen links to the Play Store over https, while the main screen's rate and share
        // links use market.android.com.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.camera",
                chosen(link.intent).getStringExtra(Intent.EXTRA_TEXT));

        detail.findViewById(R.id.btnOpennew).performClick();
        assertEquals("com.example.camera", shadow.getNextStartedActivity().getComponent().getPackageName());

        detail.findViewById(R.id.btnuninstallnew).performClick();
        ShadowActivity.IntentForResult uninstall = shadow.getNextStartedActivityForResult();
        assertEquals(1, uninstall.requestCode);
        assertEquals(Uri.parse("package:com.example.camera"), uninstall.intent.getData());
        // An OK uninstall result returns to MainActivity and finishes this screen.
        shadow.receiveResult(uninstall.intent, Activity.RESULT_OK, null);
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void menuRatesOpensPublisherSharesAndGoesHome() {
        MySelectedAPKDetail detail = open(1_000L);
        ShadowActivity shadow = shadowOf(detail);
        // The PopupMenu only supplies an empty Menu to inflate the options into.
        Menu menu = new PopupMenu(detail, detail.findViewById(R.id.lv3)).getMenu();
        detail.onCreateOptionsMenu(menu);
        // Search and refresh are hidden on this screen.
        assertFalse(menu.findItem(R.id.action_search).isVisible());
        assertFalse(menu.findItem(R.id.refresh).isVisible());

        shadow.clickMenuItem(R.id.rate_this_app);
        assertEquals(Uri.parse("http://market.android.com/details?id=com.tallatia.apksender"),
                shadow.getNextStartedActivity().getData());
        shadow.clickMenuItem(R.id.more_app);
        // The publisher searched here differs from the one MainActivity's menu uses.
        assertEquals(Uri.parse("market://search?q=pub:Demo Labs"), shadow.getNextStartedActivity().getData());
        shadow.clickMenuItem(R.id.Share_this_app);
        // Share is started for a result here, unlike the main screen's menu share.
        assertTrue(chosen(shadow.getNextStartedActivityForResult().intent).getStringExtra(Intent.EXTRA_TEXT)
                .endsWith(" http://market.android.com/details?id=com.tallatia.apksender"));
        assertFalse(detail.isFinishing());
        // Home finishes the screen.
        shadow.clickMenuItem(android.R.id.home);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void adsLoadOnlyWhenOnline() {
        MySelectedAPKDetail detail = open(1_000L);
        // Robolectric reports a connected network by default, so the ads load and sds holds one
        // child.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.adViewContainer).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.adView).getVisibility());
        LinearLayout online = detail.findViewById(R.id.sds);
        assertEquals(View.VISIBLE, online.getVisibility());
        assertEquals(1, online.getChildCount());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the next screen opened hides sds and leaves it empty.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        LinearLayout offline = open(1_000L).findViewById(R.id.sds);
        assertEquals(View.GONE, offline.getVisibility());
        assertEquals(0, offline.getChildCount());
    }
}
