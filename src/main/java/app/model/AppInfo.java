package app.model;

import android.graphics.drawable.Drawable;

/**
 * Strings default to empty and numbers to zero; icon and permissions start as null.
 */
public class AppInfo {
    public Drawable icon;
    public String appName = "";
    public String packageName = "";
    public int versionCode = 0;
    public long size = 0;
    public String[] permissions;
    public String apkPath = "";
}
