/*
 * Formats ride time j as a short label relative to reference time j2. The same calendar day gives
 * 今天 plus HH:mm, the next day gives 明天 plus HH:mm, and anything else gives month, day and time.
 */
package com.meituan.android.qcsc.business.bizmodule.home;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeLabelFormatter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String formatRideTime(long j, long j2) {
        Object[] objArr = {new Long(j), new Long(j2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4994374)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4994374);
        }
        // The formatters and Calendars use the default locale and time zone and are created anew
        // on every call.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("M月d日HH:mm");
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("HH:mm");
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(j2);
        StringBuilder sb = new StringBuilder();
        Calendar instance2 = Calendar.getInstance();
        instance2.setTimeInMillis(j);
        Date time = instance2.getTime();
        // Fields 1 and 6 are YEAR and DAY_OF_YEAR, so a next-day label needs the same year; a ride
        // on the first day of the following year, or on any earlier day, gets the full format.
        if (instance.get(1) == instance2.get(1)) {
            if (instance.get(6) == instance2.get(6)) {
                sb.append("今天 ");
                sb.append(simpleDateFormat2.format(time));
            } else if (instance.get(6) + 1 == instance2.get(6)) {
                sb.append("明天 ");
                sb.append(simpleDateFormat2.format(time));
            } else {
                sb.append(simpleDateFormat.format(time));
            }
        } else {
            sb.append(simpleDateFormat.format(time));
        }
        return sb.toString();
    }
}
