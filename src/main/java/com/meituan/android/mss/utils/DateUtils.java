/*
 * Formats the current instant as a GMT date string and also exposes the current epoch
 * milliseconds, taking the time from either the device clock or SntpClock. getDate and
 * getCurrentMillis choose the source from the same isSntp flag, so passing one flag to both gives
 * a string and a millisecond value from the same clock. Both formatting paths share one per-thread
 * SimpleDateFormat and log the result before returning it.
 */
package com.meituan.android.mss.utils;

import com.meituan.android.time.SntpClock;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    /**
     * SimpleDateFormat keeps mutable formatting state, so each thread gets its own instance
     * instead of all threads sharing one.
     */
    public static ThreadLocal<SimpleDateFormat> gmtDateFormat = new ThreadLocal<SimpleDateFormat>() {

        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        }
    };

    // 根据当前的 GMT 时间
    public static String getGmtDate() {
        // When the redirect reports support for this method, the call is handed to it and its
        // result is returned in place of the body below; every method in this document opens with
        // the same guard.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 10348280)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 10348280);
        }

        final Calendar c = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = gmtDateFormat.get();
        // The instance starts in the default zone, so without forcing GMT here the literal 'GMT'
        // suffix would label local wall-clock time.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        String gmtString = simpleDateFormat.format(c.getTime());

        MssLogger.log("DateUtils", "current date GMT format : " + gmtString);

        return gmtString;
    }

    public static String getDate(boolean isSntp) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isSntp ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 3886284)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Byte(isSntp ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 3886284);
        }

        if (isSntp) {
            return getSntpGmtDate();
        } else {
            return getGmtDate();
        }
    }

    public static long getCurrentMillis(boolean isSntp) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isSntp ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 2399266)) {
            return (long) PatchProxy.accessDispatch(new Object[]{new Byte(isSntp ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 2399266);
        }

        if (isSntp) {
            return SntpClock.currentTimeMillis();
        } else {
            return System.currentTimeMillis();
        }
    }

    // 根据 sntp 时间，返回GMT时间
    public static String getSntpGmtDate() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 16438098)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 16438098);
        }

        long sntpTime = SntpClock.currentTimeMillis();
        SimpleDateFormat simpleDateFormat = gmtDateFormat.get();
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date sntpDate = new Date(sntpTime);
        String sntpGmtDate = simpleDateFormat.format(sntpDate);
        MssLogger.log("DateUtils", "current sntp date GMT format : " + sntpGmtDate);
        return sntpGmtDate;
    }
    public static ChangeQuickRedirect changeQuickRedirect;
}
