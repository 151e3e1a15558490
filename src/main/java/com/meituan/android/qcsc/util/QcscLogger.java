/*
 * Writes messages to the Android log under a caller's tag or DEFAULT_TAG, at info, debug, warn or
 * error level, and one process-wide enabled flag gates all of it. Many methods are aliases that
 * forward to log, debug, warn, e or error, so a change to those reaches every alias. Messages go
 * through String.valueOf, so a null one is logged as the text null.
 */
package com.meituan.android.qcsc.util;

import android.util.Log;

/**
 * Static logging for the business code, written to the Android log under the caller's tag.
 */
public class QcscLogger {

    public static final String DEFAULT_TAG = "QCSC";

    /**
     * volatile, so a setEnabled call on one thread is seen by logging calls on other threads
     * without locks.
     */
    public static volatile boolean enabled = true;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isLogEnabled() {
        return enabled;
    }

    public static boolean isDebug() {
        // Also asks Log.isLoggable about DEFAULT_TAG, so a caller's own tag does not affect the
        // answer.
        return enabled && Log.isLoggable(DEFAULT_TAG, Log.DEBUG);
    }

    public static void log(String msg) {
        log(DEFAULT_TAG, msg);
    }

    public static void log(String tag, String msg) {
        if (enabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void logWithTag(String tag, String msg) {
        log(tag, msg);
    }

    public static void info(String tag, String msg) {
        log(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void warn(String tag, String msg) {
        if (enabled) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void logWarning(String tag, String msg) {
        warn(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (enabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String tag, Throwable throwable) {
        if (enabled) {
            // The throwable's toString becomes the message, and Log.e appends its stack trace.
            Log.e(tag, String.valueOf(throwable), throwable);
        }
    }

    public static void logError(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void logError(String tag, String msg) {
        e(tag, msg);
    }

    public static void logThrowable(String tag, Throwable throwable) {
        error(tag, throwable);
    }

    public static void logException(String tag, Throwable throwable) {
        error(tag, throwable);
    }
}
