package com.meituan.android.yoda.model.report;

import com.meituan.android.yoda.monitor.log.YodaLogger;

/**
 * Reports what a risk-check page could not read (e.g. a prompt of the server in another form) to
 * the log, with the page and the data.
 */
public final class ErrorReportHelper {

    private static final ErrorReportHelper INSTANCE = new ErrorReportHelper();

    public static ErrorReportHelper getInstance() {
        return INSTANCE;
    }

    public void report(String message, Object page, String data) {
        YodaLogger.warn(page == null ? "" : page.getClass().getSimpleName(), message + ": " + data, true);
    }
}
