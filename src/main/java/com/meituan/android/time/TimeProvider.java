package com.meituan.android.time;

/**
 * The time to stamp reports with: the network-corrected clock.
 */
public class TimeProvider {

    public static long currentTimeMillis() {
        return SntpClock.currentTimeMillis();
    }
}
