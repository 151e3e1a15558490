package com.meituan.msc.common.report;

/**
 * A reporter of metric events.
 */
public interface MetricsReporter {
    ReportEvent record(String name);
}
