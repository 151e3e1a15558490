package com.meituan.android.qcsc.util;

import java.util.Calendar;

/**
 * Times of the order screens as text, and day arithmetic on epoch milliseconds.
 */
public class TimeUtils {

    /**
     * A time in seconds (as some servers send it) becomes milliseconds; milliseconds stay.
     */
    public static long normalize(long time) {
        return time > 0 && time < 100000000000L ? time * 1000 : time;
    }

    /**
     * The start (00:00:00.000) of the day of the time.
     */
    public static long getDayStart(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * The time in the pattern; an empty pattern gives "HH:mm".
     */
    public static String format(long millis, String pattern) {
        return DateUtils.formatMillis(normalize(millis), pattern == null || pattern.isEmpty() ? "HH:mm" : pattern);
    }

    public static String formatHourMinute(long millis) {
        return format(millis, "HH:mm");
    }

    public static String formatRoundedTime(long millis) {
        return DateUtils.formatRoundedHourMinute(normalize(millis));
    }

    public static String formatTime(long millis) {
        return DateUtils.formatMonthDayTime(normalize(millis));
    }

    public static String formatTimestamp(long millis) {
        return DateUtils.formatDateTime(normalize(millis));
    }

    public static String formatDate(long millis) {
        return DateUtils.formatDate(normalize(millis));
    }
}
