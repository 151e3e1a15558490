package com.meituan.android.common.weaver.interfaces.profiling;

/**
 * The start of one page's first-frame measurement: the page, its trace id and when it began.
 */
public class FFPStartEvent {

    public String pageName;

    public String traceId;

    public long startTime;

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
