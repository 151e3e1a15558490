package com.meituan.android.qcsc.business.order.util;

import android.content.Context;

import com.meituan.android.qcsc.business.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the time of an order as seen from a reference time (the server's now): "today",
 * "yesterday", the day of this year, or the full date, each with the hour and minute.
 */
public class OrderTimeFormatter {

    /**
     * A reference time of 0 or less is taken as the device's now. Throws ParseException for an
     * order time of 0 or less, which no order has.
     */
    public static String format(Context context, long referenceTime, long orderTime) throws ParseException {
        if (orderTime <= 0) {
            throw new ParseException("no order time: " + orderTime, 0);
        }
        Calendar now = Calendar.getInstance();
        if (referenceTime > 0) {
            now.setTimeInMillis(referenceTime);
        }
        Calendar order = Calendar.getInstance();
        order.setTimeInMillis(orderTime);
        String time = new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(orderTime));
        if (sameDay(now, order)) {
            return context.getString(R.string.qcsc_order_time_today, time);
        }
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(yesterday, order)) {
            return context.getString(R.string.qcsc_order_time_yesterday, time);
        }
        if (now.get(Calendar.YEAR) == order.get(Calendar.YEAR)) {
            return new SimpleDateFormat("M月d日 HH:mm", Locale.CHINA).format(new Date(orderTime));
        }
        return new SimpleDateFormat("yyyy年M月d日 HH:mm", Locale.CHINA).format(new Date(orderTime));
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
