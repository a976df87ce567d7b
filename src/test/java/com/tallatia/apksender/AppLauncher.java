/*
 * Runs the app end to end on Robolectric's simulated device, with native graphics so that the
 * saved window holds real pixels.
 */
package com.tallatia.apksender;

import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tallatia.apksender.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start (README): Robolectric is the host. It puts three sample apps on the device, starts
 * MainActivity as the launcher does, prints the grid's tiles and saves the window as
 * target/apksender.png. Run by JUnitCore from `mvn -q test-compile exec:java@start`; not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // Sizes are apk file lengths in bytes; 25,600,000 shows as 25.6MB on the tile.
        SampleApps.install("com.example.camera", "Camera Plus", 25_600_000, 0, "android.permission.CAMERA",
                "android.permission.RECORD_AUDIO");
        // Only the camera package gets a launcher activity, so only it can be opened from the app.
        SampleApps.addLauncher("com.example.camera");
        SampleApps.install("com.example.notes", "Notes", 3_250_000, 0);
        // A system app that was later updated; the main test expects apps like this to be listed.
        SampleApps.install("com.example.maps", "Maps", 48_100_000,
                ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP, "android.permission.INTERNET");
        MainActivity activity = SampleApps.launch();

        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i);
            System.out.println("tile: " + ((TextView) tile.findViewById(R.id.appName)).getText() + " | "
                    + ((TextView) tile.findViewById(R.id.appSize)).getText());
        }
        View window = activity.getWindow().getDecorView();
        // The decor view has a size only because launch brought the activity up to visible and
        // laid it out.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/apksender.png")) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("window saved: target/apksender.png");
    }
}
