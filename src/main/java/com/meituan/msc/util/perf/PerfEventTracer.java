package com.meituan.msc.util.perf;

/**
 * What records the process's trace events.
 */
public interface PerfEventTracer {
}
