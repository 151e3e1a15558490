package com.meituan.android.common.horn;

import android.util.Log;

import com.meituan.android.common.horn.extra.monitor.HornMonitor;

import java.util.Map;

/**
 * The config SDK's log: lines go to the monitor once one is set, and to logcat when enabled.
 */
public final class HornLog {

    public static final String TAG = "Horn";

    public static volatile HornMonitor monitor;
    public static volatile Reporter logger;
    public static volatile boolean enabled;

    private HornLog() {
    }

    public static void log(String msg) {
        if (enabled) {
            Log.d(TAG, msg);
        }
        HornMonitor current = monitor;
        if (current != null && msg != null) {
            current.log(msg);
        }
    }

    /**
     * Reports a named event with its values.
     */
    public interface Reporter {
        void report(String event, Map<String, Object> values);
    }
}
