package com.sankuai.xm.base.trace;

/**
 * Wraps tasks handed to another thread, as {@link TraceUtils#wrap(Runnable)} does.
 */
public class FirstFrameFilter {

    public static Runnable wrap(Runnable runnable) {
        return TraceUtils.wrap(runnable);
    }
}
