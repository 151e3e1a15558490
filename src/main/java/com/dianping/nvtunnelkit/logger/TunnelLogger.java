package com.dianping.nvtunnelkit.logger;

import android.util.Log;

/**
 * Log output of the tunnel kit, one tag per caller.
 */
public class TunnelLogger {

    private static final String TAG = "TunnelKit";

    private static volatile boolean debug;

    /**
     * Debug lines are written only while debug mode is on.
     */
    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        if (!debug) {
            return;
        }
        Log.d(tag, String.valueOf(message));
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }

    public static void error(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }
}
