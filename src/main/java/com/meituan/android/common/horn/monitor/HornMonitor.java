package com.meituan.android.common.horn.monitor;

import com.meituan.android.common.horn.HornLog;

/**
 * The debug switch of the config SDK's monitoring: while on, every log line also goes to logcat.
 */
public final class HornMonitor {

    public static volatile boolean debugEnabled;

    private HornMonitor() {
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
        HornLog.enabled = enabled;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }
}
