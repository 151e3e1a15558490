package com.meituan.android.common.horn.monitor;

/**
 * The monitor's debug switch, as the dev tools call it.
 */
public final class b {
    private b() {
    }

    public static void o(boolean enabled) {
        HornMonitor.setDebugEnabled(enabled);
    }
}
