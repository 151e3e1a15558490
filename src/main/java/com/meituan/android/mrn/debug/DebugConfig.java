package com.meituan.android.mrn.debug;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import com.meituan.android.mrn.engine.EngineCacheUtils;

/**
 * The MRN debug switches, kept on disk: whether the debug kit (debug mode) is on, and whether page
 * urls are processed for debugging.
 */
public class DebugConfig {
    public static final String PREFERENCES_NAME = "mrn_debug_config";
    public static final String KEY_DEBUG_KIT = "debug_kit_enabled";
    public static final String KEY_URL_PROCESS = "url_process_enabled";

    /** The debug kit switch as last read or set; null until then. */
    public static volatile Boolean debugKitEnabled;

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static void setDebugKitEnabled(Context context, boolean enabled) {
        debugKitEnabled = enabled;
        if (context != null) {
            preferences(context).edit().putBoolean(KEY_DEBUG_KIT, enabled).apply();
        }
    }

    /** Whether debug mode is on, as read from disk the first time. */
    public static boolean isDebugMode(Context context) {
        if (debugKitEnabled == null && context != null) {
            debugKitEnabled = preferences(context).getBoolean(KEY_DEBUG_KIT, false);
        }
        return debugKitEnabled != null && debugKitEnabled;
    }

    public static boolean isDebugMode() {
        return debugKitEnabled != null && debugKitEnabled;
    }

    public static boolean isDebug() {
        return isDebugMode();
    }

    public static boolean isEnabled() {
        return isDebugMode();
    }

    /** Whether the app was built debuggable. */
    public static boolean isDebuggable(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isUrlProcessEnabled(Context context) {
        return context != null && isDebugMode(context) && preferences(context).getBoolean(KEY_URL_PROCESS, false);
    }

    /** The MRN environment: "product" or "test". */
    public static String getEnv() {
        return EngineCacheUtils.getEnv();
    }
}
