/*
 * Tests MainActivity on Robolectric against packages installed before each test. Tiles are found
 * through the grid's laid-out children, and input is driven through clicks, menu items and touch
 * events on the main looper. Started activities are read back from ShadowActivity, with chooser
 * intents unwrapped first. Any action that starts a scan, such as refresh or an uninstall result,
 * is followed by SampleApps.awaitScan.
 */
package com.tallatia.apksender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.SpannedString;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.NativeExpressAdView;
import com.tallatia.apksender.activity.MainActivity;
import com.tallatia.apksender.activity.MySelectedAPKDetail;

import app.adapter.AppListAdapter;
import app.model.SelectedApp;
import app.ui.GridSpacingDecoration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private String cameraApk;
    private MainActivity activity;
    private ShadowActivity shadow;
    private RecyclerView grid;

    @Before
    public void launch() throws Exception {
        // Camera Plus is a user app with a launcher, Maps is an updated system app labelled with
        // styled text, and Clock is a plain system app that the listing test expects to be left
        // out.
        cameraApk = SampleApps.install("com.example.camera", "Camera Plus", 25_600_000, 0, "android.permission.CAMERA");
        SampleApps.addLauncher("com.example.camera");
        // A label given as styled text, not as a String
        SampleApps.install("com.example.maps", new SpannedString("Maps"), 48_100_000,
                ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP);
        SampleApps.install("com.example.clock", "Clock", 1_000_000, ApplicationInfo.FLAG_SYSTEM);
        activity = SampleApps.launch();
        shadow = shadowOf(activity);
        grid = activity.findViewById(R.id.recyclerView);
    }

    /**
     * Returns one "name size" string per laid-out child, such as "Camera Plus 25.6MB"; tiles that
     * are not laid out are not included.
     */
    private List<String> tiles() {
        List<String> tiles = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++)
            tiles.add(((TextView) grid.getChildAt(i).findViewById(R.id.appName)).getText() + " "
                    + ((TextView) grid.getChildAt(i).findViewById(R.id.appSize)).getText());
        return tiles;
    }

    /**
     * Matches by prefix of that string, so "Maps" finds "Maps 48.1MB"; a missing label fails the
     * test and names the tiles that were shown.
     */
    private View tile(String label) {
        for (int i = 0; i < grid.getChildCount(); i++)
            if (tiles().get(i).startsWith(label))
                return grid.getChildAt(i);
        throw new AssertionError(label + " not in " + tiles());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger on the tile's corner for the given time, through the grid's touch events. */
    private void press(View tile, long millis) {
        // Two pixels in from the corner keeps the point inside the tile for findChildViewUnder.
        float x = tile.getLeft() + 2, y = tile.getTop() + 2;
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the looper clock lets the detector's long-press message fire once millis
        // passes the long-press timeout; 0 gives a plain tap instead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        // The up event reuses the down time, so the detector treats both events as one gesture.
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private void overflow(String label, int itemId) {
        tile(label).findViewById(R.id.overflow).performClick();
        // The popup is never tapped on screen here; its listener is called directly with the
        // chosen item.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    private static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private List<View> withText(String text) {
        ArrayList<View> found = new ArrayList<>();
        // Searches the whole window, so text in the action mode bar is found too.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    /** The search field that the action bar shows. */
    private static SearchView searchView(View view) {
        if (view instanceof SearchView)
            return (SearchView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SearchView found = searchView(((ViewGroup) view).getChildAt(i));
            if (found != null)
                return found;
        }
        return null;
    }

    @Test
    public void listsUserAndUpdatedSystemAppsWithDecimalSizes() {
        // The waiting view hidden and the grid shown mean the scan has finished.
        assertEquals(View.GONE, activity.findViewById(R.id.waiting).getVisibility());
        assertEquals(View.VISIBLE, grid.getVisibility());
        List<String> tiles = tiles();
        assertEquals(3, tiles.size());
        assertTrue(tiles.contains("Camera Plus 25.6MB"));
        assertTrue(tiles.contains("Maps 48.1MB"));
        // APK Sender is not installed by the fixture, and Clock, a system app that was never
        // updated, is the one left out, so three tiles remain.
        assertTrue(tiles.contains("APK Sender 0.0MB"));
    }

    @Test
    public void searchNarrowsByLabelAndEmptyQueryBringsAllBack() throws Exception {
        SearchView search = searchView(activity.getWindow().getDecorView());
        // Matching ignores case: "cAM" keeps only Camera Plus.
        search.setText("cAM");
        assertEquals(List.of("Camera Plus 25.6MB"), tiles());
        search.setText("nothing matches");
        assertEquals(0, grid.getChildCount());
        search.setText("");
        assertEquals(3, grid.getChildCount());

        // A search typed while the first scan still runs
        MainActivity scanning = Robolectric.buildActivity(MainActivity.class).create().get();
        scanning.filterApps("cam");
        SampleApps.awaitScan(scanning);
        assertEquals(View.GONE, scanning.findViewById(R.id.waiting).getVisibility());
    }

    @Test
    public void adSlotsEachShowTheirOwnBanner() {
        // Each ad slot is a plain "ad" string, and each slot must build its own
        // NativeExpressAdView as its first child.
        grid.setAdapter(new AppListAdapter(new ArrayList<Object>(List.of("ad", "ad")), activity, null));
        for (int i = 0; i < 2; i++)
            assertTrue(((ViewGroup) grid.getChildAt(i)).getChildAt(0) instanceof NativeExpressAdView);
    }

    @Test
    public void refreshScansAgain() throws Exception {
        // Notes is installed after launch, so it appears only once refresh scans again; 2,000,000
        // bytes show as 2.0MB.
        SampleApps.install("com.example.notes", "Notes", 2_000_000, 0);
        shadow.clickMenuItem(R.id.refresh);
        SampleApps.awaitScan(activity);
        assertTrue(tiles().contains("Notes 2.0MB"));
    }

    @Test
    public void mainMenuRatesOpensMoreAppsAndShares() {
        shadow.clickMenuItem(R.id.rate_this_app);
        Intent rate = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate link names this app's package. "More apps" searches the publisher, and share
        // wraps the share text and the same link in a chooser.
        assertEquals(Uri.parse("http://market.android.com/details?id=com.tallatia.apksender"), rate.getData());
        shadow.clickMenuItem(R.id.more_app);
        assertEquals(Uri.parse("market://search?q=pub:Sample Apps"), shadow.getNextStartedActivity().getData());
        shadow.clickMenuItem(R.id.Share_this_app);
        Intent share = chosen(shadow.getNextStartedActivity());
        assertEquals(activity.getString(R.string.share_text) + " http://market.android.com/details?id=com.tallatia.apksender",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void overflowMenuSendsSharesUninstallsOpensAndShowsDetails() throws Exception {
        overflow("Camera Plus", R.id.action_btn_send);
        Intent send = chosen(shadow.getNextStartedActivity());
        assertEquals(Uri.parse("file://" + cameraApk), send.getParcelableExtra(Intent.EXTRA_STREAM));

        overflow("Camera Plus", R.id.action_btn_share);
        ShadowActivity.IntentForResult share = shadow.getNextStartedActivityForResult();
        // Sharing the store link is started for a result with request code 22, the same code the
        // ad counter test feeds back.
        assertEquals(22, share.requestCode);
        assertTrue(share.intent.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.example.camera"));

        overflow("Camera Plus", R.id.action_btn_open);
        assertEquals("com.example.camera", shadow.getNextStartedActivity().getComponent().getPackageName());
        // Maps has no launcher activity, so opening it only shows a toast.
        overflow("Maps", R.id.action_btn_open);
        assertEquals("App not exist!!", ShadowToast.getTextOfLatestToast());

        overflow("Maps", R.id.action_btn_details);
        assertEquals(MySelectedAPKDetail.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // Details fills SelectedApp's static fields before starting the detail screen.
        assertEquals("Maps", SelectedApp.appName);
        assertEquals(48_100_000L, (long) SelectedApp.size);

        overflow("Camera Plus", R.id.action_btn_uninstall);
        ShadowActivity.IntentForResult uninstall = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.intent.getAction());
        assertEquals(Uri.parse("package:com.example.camera"), uninstall.intent.getData());
        assertEquals(1, uninstall.requestCode);
        // Starting the uninstall intent only records it here, so the test removes the package
        // itself before returning RESULT_OK, which makes the activity scan again.
        shadowOf(activity.getPackageManager()).deletePackage("com.example.camera");
        shadow.receiveResult(uninstall.intent, Activity.RESULT_OK, null);
        SampleApps.awaitScan(activity);
        assertEquals(2, tiles().size());
        assertFalse(tiles().contains("Camera Plus 25.6MB"));
    }

    @Test
    public void tappingTheIconOpensDetailsOnlyOutsideSelection() {
        tile("Maps").findViewById(R.id.appIcon).performClick();
        assertEquals(MySelectedAPKDetail.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // A one-second press selects Camera Plus and starts selection mode, during which icon taps
        // open nothing.
        press(tile("Camera Plus"), 1000);
        tile("Maps").findViewById(R.id.appIcon).performClick();
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void longPressesSelectAndSendTheirApks() {
        press(tile("Camera Plus"), 1000);
        press(tile("Maps"), 1000);
        // The mode's title counts the selection and appears in exactly one view.
        assertEquals(1, withText("2 selected").size());
        assertEquals(View.VISIBLE, tile("Camera Plus").findViewById(R.id.rlSelected).getVisibility());
        assertEquals(View.VISIBLE, tile("Maps").findViewById(R.id.rlSelected).getVisibility());

        // The send action is clicked as a view in the action mode bar.
        activity.getWindow().getDecorView().findViewById(R.id.action_send_selected).performClick();
        ShadowActivity.IntentForResult sent = shadow.getNextStartedActivityForResult();
        // The two selected apps go out as one ACTION_SEND_MULTIPLE inside a chooser, which is
        // started for a result.
        Intent send = chosen(sent.intent);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, streams.size());
        assertTrue(streams.contains(Uri.parse("file://" + cameraApk)));
        // Sending finishes the mode, which clears the selection mark on every tile.
        assertEquals(View.GONE, tile("Camera Plus").findViewById(R.id.rlSelected).getVisibility());

        press(tile("Maps"), 1000);
        // A quick tap on a selected tile takes it out of the selection.
        press(tile("Maps"), 0);
        assertEquals(View.GONE, tile("Maps").findViewById(R.id.rlSelected).getVisibility());
        // Icon taps open details again once the last tile is deselected.
        tile("Maps").findViewById(R.id.appIcon).performClick();
        assertEquals(MySelectedAPKDetail.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backLeavesTheScreen() {
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gridSpacingSplitsTheEdgesOverThreeColumns() throws Exception {
        // A fourth app makes position 3 the first tile of the second row.
        SampleApps.install("com.example.notes", "Notes", 2_000_000, 0);
        shadow.clickMenuItem(R.id.refresh);
        SampleApps.awaitScan(activity);
        GridSpacingDecoration decoration = new GridSpacingDecoration(3, 6, true);
        // Rects are left, top, right, bottom for spacing 6 over 3 columns: positions 0 to 2 form
        // the first row with top 6, and position 3 restarts at column 0 with top 0.
        Rect[] expected = {new Rect(6, 6, 2, 6), new Rect(4, 6, 4, 6), new Rect(2, 6, 6, 6), new Rect(6, 0, 2, 6)};
        for (int position = 0; position < expected.length; position++) {
            Rect offsets = new Rect();
            decoration.getItemOffsets(offsets, grid.getChildAt(position), grid);
            assertEquals(expected[position], offsets);
        }
    }

    @Test
    public void adCounterStepsDownAndStartsAgain() {
        int[] stored = new int[4];
        for (int i = 0; i < 4; i++) {
            // Request code 22 is the share result; each one steps the showAds count stored in
            // adsPref.
            activity.onActivityResult(22, Activity.RESULT_OK, null);
            stored[i] = RuntimeEnvironment.getApplication().getSharedPreferences("adsPref", 0).getInt("showAds", -1);
        }
        // The count goes 2, 1, 0 and then starts again at 3 on the result after 0.
        assertEquals("[2, 1, 0, 3]", java.util.Arrays.toString(stored));
        idle();
        // After the count restarts and posted tasks run, the adView1 banner is visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView1).getVisibility());
    }
}
