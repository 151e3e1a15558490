/*
 * Adapts an AppPageReporter into a ReportCallback, passing each reported event to
 * AppPageReporter.addFfpTags along with the owner.
 */
package com.meituan.msc.modules.page.render;

import com.meituan.msc.common.report.ReportCallback;
import com.meituan.msc.common.report.ReportEvent;

public final class RenderReportListener implements ReportCallback {
    public final AppPageReporter owner;

    public RenderReportListener(AppPageReporter appPageReporter) {
        this.owner = appPageReporter;
    }

    /**
     * Returns a new callback bound to the given reporter.
     */
    public static ReportCallback create(AppPageReporter appPageReporter) {
        return new RenderReportListener(appPageReporter);
    }

    @Override
    public void onReport(ReportEvent reportEvent) {
        AppPageReporter.addFfpTags(this.owner, reportEvent);
    }
}
