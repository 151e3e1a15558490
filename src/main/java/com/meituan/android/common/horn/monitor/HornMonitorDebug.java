package com.meituan.android.common.horn.monitor;

/**
 * The monitor's debug switch, as the dev tools call it.
 */
public final class HornMonitorDebug {
    private HornMonitorDebug() {
    }

    public static void setDebugEnabled(boolean enabled) {
        HornMonitor.setDebugEnabled(enabled);
    }
}
