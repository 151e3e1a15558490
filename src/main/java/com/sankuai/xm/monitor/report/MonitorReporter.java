package com.sankuai.xm.monitor.report;

/**
 * Reports the chat SDK's monitored failures; an exception goes to the exception report.
 */
public class MonitorReporter {

    public static void reportException(String module, String where, Throwable e) {
        ExceptionReporter.report(module, where, e);
    }
}
