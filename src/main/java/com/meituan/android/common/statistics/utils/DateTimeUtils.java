/*
 * Gives the start of the current local day in epoch milliseconds, from a calendar set to now with
 * its time of day zeroed.
 */
package com.meituan.android.common.statistics.utils;

import java.util.Calendar;

public class DateTimeUtils {

    /**
     * Today's midnight (00:00 local time) in ms.
     */
    public static long getMidNightTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // Without this step up to 999 ms of the current second would remain, e.g. 15:42:07.350
        // would become 00:00:00.350.
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
