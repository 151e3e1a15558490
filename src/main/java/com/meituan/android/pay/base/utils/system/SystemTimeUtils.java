package com.meituan.android.pay.base.utils.system;

/**
 * The current time as the report parameters send it: milliseconds since the epoch, as a string.
 */
public class SystemTimeUtils {

    public static String currentTimeString() {
        return String.valueOf(TimeUtils.currentTimeMillis());
    }
}
