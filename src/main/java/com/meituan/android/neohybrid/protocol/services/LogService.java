/*
 * Adds nothing to EventReporter; it is the type that ServiceProvider.getReportService returns.
 */
package com.meituan.android.neohybrid.protocol.services;

public interface LogService extends EventReporter {
}
