/*
 * Both getters give an empty string for a null context, so header code can use the result without
 * a null check.
 */
package com.meituan.android.risk.mtretrofit.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app's package name and version name, for the risk headers; empty when unknown.
 */
public class AppInfoUtils {

    public static String getPackageName(Context context) {
        return context == null ? "" : context.getPackageName();
    }

    public static String getVersionName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            // Flags 0 asks only for the basic package info of the app's own package; a failed
            // lookup, a runtime error and a missing version name each give "".
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return "";
        }
    }
}
