package com.meituan.android.common.locate.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date formats of the locate logs.
 */
public class MTDateUtils {
    /** Like 2020-01-31 13:05:09. Not thread-safe, as SimpleDateFormat. */
    public static final SimpleDateFormat mYearMonthDayHMS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
}
