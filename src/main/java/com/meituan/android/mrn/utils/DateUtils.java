/*
 * Compares epoch-millisecond timestamps by whole UTC day index, so the day rolls over at UTC
 * midnight.
 */
package com.meituan.android.mrn.utils;

public class DateUtils {

    public static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;
    /**
     * 是否是同一天
     */
    public static boolean isSameDay(long from, long to) {
        // Integer division gives a day count; for example, 86,399,999 and 0 are both day 0, and
        // 86,400,000 is day 1.
        return from / ONE_DAY_MILLIS == to / ONE_DAY_MILLIS;
    }

    /**
     * 是否为今天
     */
    public static boolean isToday(long when) {
        return isSameDay(when, System.currentTimeMillis());
    }
}
