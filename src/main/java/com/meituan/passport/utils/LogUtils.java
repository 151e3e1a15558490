/*
 * Writes passport log lines under one tag as "where: message detail"; d, debug and logDebug log at
 * debug level, and log logs at info level.
 */
package com.meituan.passport.utils;

import android.util.Log;

/**
 * Passport's log lines: where, what, and more detail.
 */
public class LogUtils {

    private static final String TAG = "Passport";

    public static void d(String where, String message, String detail) {
        // String concatenation turns any null argument into the text null, so callers need no null
        // checks.
        Log.d(TAG, where + ": " + message + " " + detail);
    }

    public static void debug(String where, String message, String detail) {
        d(where, message, detail);
    }

    public static void log(String where, String message, String detail) {
        Log.i(TAG, where + ": " + message + " " + detail);
    }

    public static void logDebug(String where, String message, String detail) {
        d(where, message, detail);
    }
}
