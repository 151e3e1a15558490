package com.meituan.android.common.weaver.interfaces.profiling;

import java.util.List;

/**
 * The start of one page's first-frame measurement: the page, its trace id and when it began.
 */
public class FFPStartEvent {

    public String pageName;

    public String traceId;

    public long startTime;

    /** The page's tags (the container that shows it, such as "mrn"); null when it has none. */
    public List<String> tags;

    public FFPStartEvent(String pageName, String traceId, long startTime) {
        this.pageName = pageName;
        this.traceId = traceId;
        this.startTime = startTime;
    }

    @Override
    public String toString() {
        return "FFPStartEvent{" +
                "pageName='" + pageName + '\'' +
                ", traceId='" + traceId + '\'' +
                ", startTime=" + startTime +
                '}';
    }
}
