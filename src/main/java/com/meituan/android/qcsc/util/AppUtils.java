/*
 * Answers questions about the running app and other packages through the context's PackageManager:
 * the package name, the version name and code, and whether a package is installed. It also builds
 * a one-line summary that adds the OS release and the device model. The package-manager methods
 * take a null context or name and return "", null, 0 or false instead of throwing, and a
 * NameNotFoundException gets the same empty answer. getVersionName and getVersionCode each call
 * getPackageInfo, so every call is a fresh lookup.
 */
package com.meituan.android.qcsc.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.meituan.android.qcsc.business.util.DeviceUtils;

/**
 * Facts about the installed app and the apps beside it, read from the package manager.
 */
public class AppUtils {

    public static String getPackageName(Context context) {
        return context == null ? "" : context.getPackageName();
    }

    public static PackageInfo getPackageInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A null versionName also maps to "", so getEnvironmentInfo never prints the word null for
        // it.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static boolean isInstalled(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return isInstalled(context, packageName);
    }

    public static String getUuid(Context context) {
        return DeviceUtils.getUuid(context);
    }

    /**
     * One line with the app version, the system version and the device model, for error logs.
     */
    public static String getEnvironmentInfo(Context context) {
        // A null context still gives a line, "app= ,os=...", because the name and the version both
        // come back empty.
        return "app=" + getPackageName(context) + " " + getVersionName(context)
                + ",os=" + Build.VERSION.RELEASE + ",model=" + Build.MODEL;
    }
}
