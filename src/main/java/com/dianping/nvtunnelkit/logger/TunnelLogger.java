package com.dianping.nvtunnelkit.logger;

import android.util.Log;

/**
 * Log output of the tunnel kit, one tag per caller.
 */
public class TunnelLogger {

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }
}
