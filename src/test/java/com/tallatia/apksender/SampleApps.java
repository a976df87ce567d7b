/*
 * Sets up the simulated device for the tests and the launcher. It installs packages through
 * Robolectric's ShadowPackageManager, optionally with a launcher activity, starts MainActivity
 * through its full lifecycle and pumps the main looper until the app scan ends.
 */
package com.tallatia.apksender;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import com.tallatia.apksender.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.RandomAccessFile;

/** The host's part: puts apps on Robolectric's device and starts MainActivity as a launcher does. */
final class SampleApps {
    private SampleApps() {
    }

    /** Installs an app whose apk file has the given size; returns the apk path. */
    static String install(String packageName, CharSequence label, long bytes, int flags, String... permissions)
            throws Exception {
        // setLength gives the apk file exactly that many bytes without writing them out.
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), packageName + ".apk");
        try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
            file.setLength(bytes);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = 7;
        // Every package reports version code 7; no permissions give null, as for a package that
        // requests none.
        info.requestedPermissions = permissions.length == 0 ? null : permissions;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // A non-localized label is read as it is, which lets a test pass styled text instead of a
        // String.
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.getPath();
        packageManager().installPackage(info);
        return apk.getPath();
    }

    /** Gives the installed package a launcher activity. */
    static void addLauncher(String packageName) throws Exception {
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // The MAIN/LAUNCHER filter lets a launch intent resolve for the package; the main test
        // shows that a package without one cannot be opened.
        packageManager().addActivityIfNotPresent(component);
        packageManager().addIntentFilterForActivity(component, filter);
    }

    /** Starts MainActivity as the launcher does and waits for its scan. */
    static MainActivity launch() throws Exception {
        // Going through visible lays the views out, so the grid has children to read.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().visible().get();
        awaitScan(activity);
        return activity;
    }

    /** Runs the main looper until the waiting view is gone. */
    static void awaitScan(MainActivity activity) throws Exception {
        View waiting = activity.findViewById(R.id.waiting);
        // Gives up after 20 seconds without failing; the calling test then fails on its own
        // checks.
        long end = System.currentTimeMillis() + 20000;
        // Runs at least once, so work just posted is idled even if the waiting view is not yet
        // visible.
        do {
            // The short sleep gives any scan running off the main thread time to post its result.
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        } while (waiting.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end);
    }

    private static ShadowPackageManager packageManager() {
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    }
}
