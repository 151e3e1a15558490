package com.meituan.android.pay.base.utils.system;

/**
 * The clock the pay pages stamp their timings with.
 */
public class TimeUtils {

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
