package com.sankuai.xm.monitor.report;

import android.util.Log;

/**
 * Reports the chat SDK's monitored failures; an exception goes to the exception report.
 */
public class MonitorReporter {

    private static final MonitorReporter INSTANCE = new MonitorReporter();

    public static MonitorReporter getInstance() {
        return INSTANCE;
    }

    /** Sends the kept reports at once; every report already went to the log when made. */
    public void reportNow() {
        Log.i("MonitorReporter", "reportNow: no report server, reports are in the log");
    }

    public static void reportException(String module, String where, Throwable e) {
        ExceptionReporter.report(module, where, e);
    }

    /** Reports a failure with no exception, by its module, place and message, to the log. */
    public static void report(String module, String where, String message) {
        Log.e("MonitorReporter", module + ":" + where + ": " + message);
    }
}
