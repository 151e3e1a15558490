package com.meituan.android.qcsc.business.monitor;

/**
 * Indicator timers and values of the home screen; the same as {@link QcsIndicatorReporter}.
 */
public class QcscIndicatorReporter {

    public static long startTimer(String key) {
        return QcsIndicatorReporter.startTimer(key);
    }

    public static long stopTimer(String key) {
        return QcsIndicatorReporter.stopTimer(key);
    }

    public static void report(String key, String value) {
        QcsIndicatorReporter.report(key, value);
    }
}
