package com.dianping.nvtunnelkit.logger;

import android.util.Log;

/**
 * The tunnel kit's console log; it writes only while enabled.
 */
public class b {

    public static volatile boolean enabled;

    /** Whether console logging is on. */
    public static boolean e() {
        return enabled;
    }

    public static void i(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    public static void b(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }
}
