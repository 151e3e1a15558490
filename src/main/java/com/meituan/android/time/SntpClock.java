package com.meituan.android.time;

/**
 * Clock corrected by the offset between this device and network time. While no offset is known,
 * it reads the device clock.
 */
public class SntpClock {
    /** Network time minus device time, in milliseconds. */
    public static volatile long timeOffset = 0;

    public static long currentTimeMillis() {
        return System.currentTimeMillis() + timeOffset;
    }

    public static long getTimeOffset() {
        return timeOffset;
    }
}
