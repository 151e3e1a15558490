package com.sankuai.xm.base.trace;

/**
 * The SDK's call tracing. No tracing system is had here, so no thread runs under a trace.
 */
public class Tracing {

    /** The trace of the calling thread; null, since none is kept. */
    public static TraceInfo currentTraceInfo() {
        return null;
    }

    /** The runnable as TraceUtils wraps posted tasks. */
    public static Runnable wrap(Runnable runnable) {
        return TraceUtils.wrap(runnable);
    }
}
