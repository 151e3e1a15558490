/*
 * Formats epoch milliseconds as date and time text with fixed patterns, and builds calendars
 * truncated to midnight. A formatter is created on each call with Locale.US and the default time
 * zone, so no formatter state is shared between calls. Day calendars come from the device clock,
 * while getCurrentDate reads SntpClock.
 */
package com.meituan.android.qcsc.util;

import android.text.TextUtils;

import com.meituan.android.time.SntpClock;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class DateUtils {

    public static String formatRoundedHourMinute(long millis) {
        // Rounds to the nearest minute before formatting: a remainder of 30000 ms or more adds one
        // minute. For example, a time 30 seconds past 10:14 prints as 10:15, and one 29 seconds
        // past prints as 10:14.
        if (millis % TimeUnit.MINUTES.toMillis(1) >= TimeUnit.SECONDS.toMillis(30)) {
            millis += TimeUnit.MINUTES.toMillis(1);
        }
        return formatHourMinute(millis);
    }

    public static String formatHourMinute(long millis) {
        return formatMillis(millis, "HH:mm");
    }

    public static String formatMonthDayTime(long millis) {
        return formatMillis(millis, "MM-dd HH:mm");
    }

    public static String formatDateTime(long millis) {
        return formatMillis(millis, "yyyy-MM-dd HH:mm");
    }

    public static String formatDate(long millis) {
        return formatMillis(millis, "yyyy-MM-dd");
    }

    public static String formatMillis(long millis, String format) {
        // A null or empty pattern returns "" and never reaches SimpleDateFormat.
        if (TextUtils.isEmpty(format)) {
            return "";
        }
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.US);
        return formatter.format(new Date(millis));
    }

    /**
     * Unlike formatMillis, there is no pattern check here, so a null pattern makes
     * SimpleDateFormat throw.
     */
    public static String format(Date date, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.US);
        return formatter.format(date);
    }

    public static String format(long millis, String format) {
        return format(new Date(millis), format);
    }

    public static String format2(Date date, String format) {
        return format(date, format);
    }

    public static long toMillis(Calendar calendar) {
        return calendar.getTimeInMillis();
    }

    public static Calendar getTodayCalendar() {
        return getDateOnlyCalendar(new Date());
    }

    public static Calendar getDateCalendar(long millis) {
        return getDateOnlyCalendar(new Date(millis));
    }

    public static Calendar getDateOnlyCalendar(Date date) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH);
        final int day = calendar.get(Calendar.DAY_OF_MONTH);
        // clear() resets every field, including hour, minute, second and millisecond. After set(),
        // the calendar holds midnight of that day, so 15:42:10.250 becomes 00:00:00.000.
        calendar.clear();
        calendar.set(year, month, day);
        return calendar;
    }

    /**
     * Mutates the caller's calendar. The millisecond field is left as it was, so the result is
     * midnight plus those milliseconds.
     */
    public static long getDayStartMillis(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static String getCurrentDate() {
        return formatDate(SntpClock.currentTimeMillis());
    }

    /**
     * The day of the time as "yyyy-MM-dd"; the same as {@link #formatDate(long)}.
     */
    public static String formatDay(long millis) {
        return formatDate(millis);
    }
}
