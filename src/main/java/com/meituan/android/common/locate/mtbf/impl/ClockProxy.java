package com.meituan.android.common.locate.mtbf.impl;

/**
 * The clock of the crash reporter.
 */
public class ClockProxy {
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
