package com.meituan.metrics.util;

import android.os.Build;
import android.os.Process;
import android.os.SystemClock;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Times and dates of the metrics: dates are "yyyy-MM-dd" in the device's time zone, time stamps
 * are shown as "yyyy-MM-dd HH:mm:ss.SSS".
 */
public class TimeUtil {

    public static final String DATE_PATTERN = "yyyy-MM-dd";
    public static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";

    public static String currentSysDate() {
        return new SimpleDateFormat(DATE_PATTERN, Locale.US).format(new Date(System.currentTimeMillis()));
    }

    public static String currentDate() {
        return currentSysDate();
    }

    /**
     * Wall-clock time in milliseconds.
     */
    public static long currentTimeMillisSNTP() {
        return System.currentTimeMillis();
    }

    /**
     * Milliseconds since boot, sleep included.
     */
    public static long elapsedTimeMillis() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * Milliseconds since boot at which this process started; on systems that cannot tell, the
     * time of this call.
     */
    public static long processStartElapsedTimeMillis() {
        if (Build.VERSION.SDK_INT >= 24) {
            return Process.getStartElapsedRealtime();
        }
        return SystemClock.elapsedRealtime();
    }

    public static String formatTimeStamp(long timestamp) {
        return new SimpleDateFormat(TIME_PATTERN, Locale.US).format(new Date(timestamp));
    }

    /**
     * The dates from start to end, both included; empty when either cannot be read or end is
     * before start.
     */
    public static List<String> getDatesBetween(String start, String end) {
        List<String> dates = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN, Locale.US);
        try {
            Calendar day = Calendar.getInstance();
            day.setTime(format.parse(start));
            Date last = format.parse(end);
            while (!day.getTime().after(last)) {
                dates.add(format.format(day.getTime()));
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
        } catch (ParseException | NullPointerException e) {
            return new ArrayList<>();
        }
        return dates;
    }

    /**
     * The last millisecond of the date; -1 when the date cannot be read.
     */
    public static long getEndOfDayTimestamp(String date) {
        try {
            Calendar day = Calendar.getInstance();
            day.setTime(new SimpleDateFormat(DATE_PATTERN, Locale.US).parse(date));
            day.add(Calendar.DAY_OF_MONTH, 1);
            return day.getTimeInMillis() - 1;
        } catch (ParseException | NullPointerException e) {
            return -1;
        }
    }
}
