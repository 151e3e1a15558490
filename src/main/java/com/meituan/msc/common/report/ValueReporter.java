package com.meituan.msc.common.report;

/**
 * A value of a report that is read when the report is made, not when the reporter is created.
 */
public interface ValueReporter {
    Object getValue();
}
