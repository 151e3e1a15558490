package com.sankuai.ehcore.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;

import com.sankuai.ehcore.EhApp;

/**
 * The enhanced web view's switches, kept in the app's default preferences (off until set).
 */
public class AppInfo {

    public static boolean readBoolean(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    /**
     * The app's version name, or "" when the app's context is not set yet.
     */
    public static String getAppVersion() {
        Context context = EhApp.getContext();
        if (context == null) {
            return "";
        }
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName == null ? "" : packageInfo.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The app's package name, or "" when the app's context is not set yet.
     */
    public static String getPackageName() {
        Context context = EhApp.getContext();
        return context == null ? "" : context.getPackageName();
    }
}
