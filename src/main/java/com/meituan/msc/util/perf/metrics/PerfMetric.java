package com.meituan.msc.util.perf.metrics;

/**
 * A metric made of trace events: its name and its value in milliseconds.
 */
public abstract class PerfMetric {
    public final String name;
    public final long value;

    public PerfMetric(String name, long value) {
        this.name = name;
        this.value = value;
    }
}
