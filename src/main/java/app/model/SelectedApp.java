/*
 * Static fields hand one chosen app's details to the detail screen; each new selection overwrites
 * the previous values.
 */
package app.model;

import android.graphics.drawable.Drawable;

public class SelectedApp {
    public static Drawable icon;
    public static String appName;
    public static String packageName;
    public static int versionCode;
    public static Long size;
    public static String[] permissions;
    public static String apkPath;
}
