package com.meituan.android.mrn.utils;

/**
 * Whether the app is in the foreground, as the container's activity callbacks tell it: it goes to
 * the foreground when its first activity starts and to the background when its last one stops.
 */
public class ActivityMonitor {
    private static final ActivityMonitor INSTANCE = new ActivityMonitor();

    private volatile boolean foreground;

    public static ActivityMonitor getInstance() {
        return INSTANCE;
    }

    public void onForeground() {
        foreground = true;
    }

    public void onBackground() {
        foreground = false;
    }

    public boolean isForeground() {
        return foreground;
    }
}
