package com.meituan.msc.common.report;

/**
 * Told of each event a reporter reports.
 */
public interface ReportCallback {
    void onReport(ReportEvent reportEvent);
}
