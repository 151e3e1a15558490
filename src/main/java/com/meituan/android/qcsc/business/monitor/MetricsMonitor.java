package com.meituan.android.qcsc.business.monitor;

import android.util.Pair;

/**
 * The core metrics of the business: timed stages (started, ended or cancelled by key) and
 * counts, on the indicator timers of {@link QcsIndicatorReporter}.
 */
public class MetricsMonitor {

    public static void start(String key) {
        QcsIndicatorReporter.startTimer(key);
    }

    /**
     * Reports the time since the stage started; a stage not started reports nothing.
     */
    public static void end(String key) {
        QcsIndicatorReporter.stopTimer(key);
    }

    /**
     * Drops the stage unreported.
     */
    public static void cancel(String key) {
        QcsIndicatorReporter.remove(key);
    }

    public static void count(String key, String value) {
        QcsIndicatorReporter.report(key, value);
    }

    public static void countWithTags(String key, String value, Pair<String, Object> tag) {
        QcsIndicatorReporter.reportWithPair(key, value, tag);
    }
}
