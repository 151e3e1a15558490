package com.meituan.msc.modules.reporter;

import com.meituan.msc.common.report.ReportEvent;

/**
 * The base of the container's reporters: each metric it makes carries the tags of its context.
 */
public class BaseReporter {
    public final ReportContext context;

    public BaseReporter(ReportContext context) {
        this.context = context;
    }

    public ReportEvent metric(String name) {
        return new ReportEvent(name).tags(context != null ? context.tags : null);
    }
}
