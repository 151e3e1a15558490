package com.sankuai.xm.base.trace;

/**
 * Wraps tasks posted to a handler under the trace of the posting thread.
 */
public class TraceWrapper {

    public static Runnable wrap(Runnable runnable) {
        return TraceUtils.wrap(runnable);
    }
}
