package com.meituan.qcs.android.location.client;

/**
 * Switches of the location client that the app's remote configuration sets.
 */
public class LocationSwitch {

    /**
     * Whether locating in the background runs as a foreground service with its notification.
     */
    public static volatile boolean foregroundEnabled = true;

    public static boolean isForegroundEnabled() {
        return foregroundEnabled;
    }
}
