package com.meituan.android.qcsc.business.monitor;

/**
 * Counts that an event happened: reports the indicator with the value "1".
 */
public class QMonitor {

    public static void report(String key) {
        QcsIndicatorReporter.report(key, "1");
    }
}
