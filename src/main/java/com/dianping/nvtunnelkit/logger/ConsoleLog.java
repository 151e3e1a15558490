package com.dianping.nvtunnelkit.logger;

import android.util.Log;

/**
 * The tunnel kit's console log; it writes only while enabled.
 */
public class ConsoleLog {

    public static volatile boolean enabled;

    /** Whether console logging is on. */
    public static boolean isEnabled() {
        return enabled;
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }
}
