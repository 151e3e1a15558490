package com.sankuai.battery.utils;

import java.util.Calendar;

/**
 * Helpers of the battery monitors.
 */
public final class BatteryUtils {

    private BatteryUtils() {
    }

    /**
     * Midnight of today, local time, in ms since the epoch.
     */
    public static long getTodayStartMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
