/*
 * Sends the network monitor's messages and throwables to the Android log: debug lines go under the
 * fixed tag, and errors go under that tag or under a tag the caller passes.
 */
package com.dianping.nvnetwork.shark.monitor.util;

import android.util.Log;

/**
 * Log output of the network monitor.
 */
public class LogUtil2 {

    public static final String TAG = "NetMonitor";

    public static void log(String message) {
        // String.valueOf turns a null message into the text "null" instead of handing null to the
        // log.
        Log.d(TAG, String.valueOf(message));
    }

    public static void e(Throwable throwable) {
        Log.e(TAG, "", throwable);
    }

    public static void logException(String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "", throwable);
    }

    public static void logThrowable(String tag, Throwable throwable) {
        Log.e(tag, "", throwable);
    }

    public static void logError(String tag, Throwable throwable) {
        Log.e(tag, "", throwable);
    }
}
