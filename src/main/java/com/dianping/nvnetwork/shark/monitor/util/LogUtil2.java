package com.dianping.nvnetwork.shark.monitor.util;

import android.util.Log;

/**
 * Log output of the network monitor.
 */
public class LogUtil2 {

    public static final String TAG = "NetMonitor";

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void e(Throwable throwable) {
        Log.e(TAG, "", throwable);
    }
}
