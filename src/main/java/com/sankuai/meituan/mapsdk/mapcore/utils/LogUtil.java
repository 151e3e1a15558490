package com.sankuai.meituan.mapsdk.mapcore.utils;

import android.util.Log;

/**
 * The log of the map SDK. a, d and logDebug write debug lines; i, info, logInfo, logEvent and
 * logGlCall informational ones; warn and logWarn warnings; b, error and logError errors.
 */
public class LogUtil {

    public static final String TAG = "MTMapSDK";

    public static void a(String message) {
        Log.d(TAG, message);
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void logDebug(String message) {
        Log.d(TAG, message);
    }

    public static void i(String message) {
        Log.i(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void logInfo(String message) {
        Log.i(TAG, message);
    }

    public static void logEvent(String message) {
        Log.i(TAG, "[event] " + message);
    }

    public static void logGlCall(String message) {
        Log.i(TAG, "[gl] " + message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void logWarn(String message) {
        Log.w(TAG, message);
    }

    public static void b(String message) {
        Log.e(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }
}
