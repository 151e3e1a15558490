/*
 * Plain holder for one deferred report (mode, type and template string), replayed later by
 * CacheEvent.report.
 */
package com.sankuai.litho.snapshot;

import android.support.annotation.Keep;

@Keep
public class ReportEvent {
    public int reportMode;
    public int reportType;
    public String reportString;

    public ReportEvent(int reportMode, int reportType, String reportString) {
        this.reportString = reportString;
        this.reportMode = reportMode;
        this.reportType = reportType;
    }
}
