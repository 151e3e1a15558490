package com.meituan.msc.util.perf;

/**
 * What the process's trace events can be read from.
 */
public interface PerfEventSource {
}
