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

    /**
     * A metric of the renderer's reports; one made for the renderer carries the tag fromRender.
     */
    public ReportEvent createEvent(String name, boolean fromRender) {
        ReportEvent event = metric(name);
        return fromRender ? event.tag("fromRender", true) : event;
    }

    /**
     * A metric to record and send; the flag is that of createEvent.
     */
    public ReportEvent record(String name, boolean fromRender) {
        return createEvent(name, fromRender);
    }
}
