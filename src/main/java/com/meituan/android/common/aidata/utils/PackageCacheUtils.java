/*
 * Wraps one private SharedPreferences file for aidata's booleans and per-package records, treating
 * a null context as a no-op or as the default.
 */
package com.meituan.android.common.aidata.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * aidata 的本地记录（SharedPreferences）：调试开关和 JS 包的记录，包记录按包名存
 */
public class PackageCacheUtils {
    public static final String SP_NAME = "aidata_package_cache";
    private static final String PACKAGE_PREFIX = "package_";

    private static SharedPreferences sp(Context context) {
        // Going through the application context keeps the preferences from holding a shorter-lived
        // context.
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return sp(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        if (context == null) {
            return;
        }
        // apply updates memory at once and writes to disk in the background, so no result is
        // reported.
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static void removePackage(Context context, String packageName) {
        if (context == null || packageName == null) {
            return;
        }
        // Records are keyed by prefix plus name, e.g. "foo" becomes "package_foo".
        sp(context).edit().remove(PACKAGE_PREFIX + packageName).apply();
    }
}
