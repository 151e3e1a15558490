/*
 * Wraps a UI span, an id and a tag as a Runnable, so that the span's end can be stamped later,
 * through UiOperationTraceListener.markTraceEnd, by whichever thread runs it.
 */
package com.meituan.msc.performance;

public final class TraceTagRunnable implements Runnable {

    public final OnlineTrace.Span trace;
    public final int viewId;
    public final String tag;

    public TraceTagRunnable(OnlineTrace.Span trace, int viewId, String tag) {
        this.trace = trace;
        this.viewId = viewId;
        this.tag = tag;
    }

    public static Runnable create(OnlineTrace.Span trace, int viewId, String tag) {
        return new TraceTagRunnable(trace, viewId, tag);
    }

    @Override
    public void run() {
        UiOperationTraceListener.markTraceEnd(trace, viewId, tag);
    }
}
