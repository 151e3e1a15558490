package com.sankuai.xm.base.trace;

/**
 * The SDK's call tracing: tasks handed to other threads are wrapped as TraceUtils does.
 */
public class Tracing {

    /** The runnable as TraceUtils wraps posted tasks. */
    public static Runnable wrap(Runnable runnable) {
        return TraceUtils.wrap(runnable);
    }
}
