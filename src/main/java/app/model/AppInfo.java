package app.model;

import android.graphics.drawable.Drawable;

/**
 * Strings default to empty and numbers to zero; icon and splitPaths start as null.
 */
public class AppInfo {
    public Drawable icon;
    public String appName = "";
    public String packageName = "";
    public int versionCode = 0;
    public long size = 0;
    public String[] splitPaths;
    public String apkPath = "";
}
