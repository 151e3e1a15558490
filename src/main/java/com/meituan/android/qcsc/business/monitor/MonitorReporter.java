package com.meituan.android.qcsc.business.monitor;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;
import java.util.Map;

/**
 * Indicator reports from the business screens and the script containers, and a background thread
 * for their slow logging.
 */
public class MonitorReporter {

    public static final String ERROR_SUFFIX = "_error";

    public static Handler handler;

    public static void report(String key, String value) {
        QcsIndicatorReporter.report(key, value);
    }

    public static void report(String key, String value, Map<String, Object> extras) {
        QcsIndicatorReporter.report(key, value, extras);
    }

    /**
     * Counts one error of the step; the error's text goes in the extras.
     */
    public static void reportError(String key, Throwable error) {
        Map<String, Object> extras = new HashMap<>();
        extras.put("error", error == null ? "" : String.valueOf(error.getMessage()));
        QcsIndicatorReporter.report(key + ERROR_SUFFIX, "1", extras);
    }

    public static synchronized void post(Runnable runnable) {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("qcsc-monitor");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        handler.post(runnable);
    }
}
