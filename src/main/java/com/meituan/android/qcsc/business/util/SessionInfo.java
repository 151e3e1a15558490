package com.meituan.android.qcsc.business.util;

import java.util.Calendar;

/**
 * The day of this session as a number (yyyyMMdd), so that days compare as numbers: the home page
 * keeps the day its float operation was last tapped and shows the image as new on a later day.
 */
public class SessionInfo {

    public static int current() {
        return currentDate();
    }

    public static int currentDate() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100
                + calendar.get(Calendar.DAY_OF_MONTH);
    }
}
