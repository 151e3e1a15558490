/*
 * Writes throwables and messages to the Android log, at debug level or at warn level.
 */
package com.meituan.android.dynamiclayout.utils;

import android.util.Log;

/**
 * Log output of the dynamic layout engine.
 */
public class LogUtils {

    public static void log(String tag, Throwable throwable) {
        Log.d(tag, throwable.getMessage(), throwable);
    }

    public static void debug(String tag, String message, Object... args) {
        // The message is formatted only when args are given, so a message containing '%' with no
        // args is logged as it is.
        Log.d(tag, args == null || args.length == 0 ? message : String.format(message, args));
    }

    public static void warn(String tag, Throwable throwable) {
        Log.w(tag, throwable.getMessage(), throwable);
    }
}
