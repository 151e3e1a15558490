package com.meituan.msc.common.utils;

import com.meituan.msc.util.perf.PerfTracer2;

/**
 * Spans of the process's perf trace.
 */
public class TraceUtils {

    public static void beginTrace(String name) {
        PerfTracer2.begin(name);
    }

    public static void endTrace(String name) {
        PerfTracer2.end(name);
    }

    /**
     * An instant event of the trace.
     */
    public static void mark(String name) {
        PerfTracer2.tracer.instant(name);
    }
}
