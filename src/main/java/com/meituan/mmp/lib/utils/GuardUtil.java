package com.meituan.mmp.lib.utils;

/**
 * The container's guard switch, turned on or off from the debug screen; it holds for the running
 * process.
 */
public class GuardUtil {
    private static volatile boolean enabled = false;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }
}
