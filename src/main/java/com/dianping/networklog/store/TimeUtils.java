package com.dianping.networklog.store;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The clock the local log stamps its lines with. Log files are named by their day
 * ("yyyy-MM-dd"): that day is the log id, and an upload asks for the files of a day.
 */
public final class TimeUtils {

    public static final String DATE_PATTERN = "yyyy-MM-dd";

    private TimeUtils() {
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    public static long currentTime() {
        return now();
    }

    /**
     * Midnight of the current day, local time.
     */
    public static long startOfDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * The day of a "yyyy-MM-dd" date in milliseconds, -1 if it doesn't parse.
     */
    public static long parseDate(String date) {
        if (date == null) {
            return -1L;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN, Locale.US);
            format.setLenient(false);
            return format.parse(date).getTime();
        } catch (ParseException e) {
            return -1L;
        }
    }

    /**
     * Today as "yyyy-MM-dd".
     */
    public static String timestamp() {
        return new SimpleDateFormat(DATE_PATTERN, Locale.US).format(new Date(now()));
    }

    /**
     * The start of the day the current log files belong to.
     */
    public static long getBaseTime() {
        return startOfDay();
    }

    public static String getCurrentLogId() {
        return timestamp();
    }

    /**
     * The id of the files opened when the day rolls over.
     */
    public static String nextLogId() {
        return timestamp();
    }
}
