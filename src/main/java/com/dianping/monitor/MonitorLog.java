package com.dianping.monitor;

import android.util.Log;

/**
 * The monitor's own debug log; lines are printed only while debug is on.
 */
public final class MonitorLog {

    public static volatile boolean debug;

    private MonitorLog() {
    }

    public static void log(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void logException(Throwable e) {
        if (debug) {
            Log.e("Monitor", "exception", e);
        }
    }
}
