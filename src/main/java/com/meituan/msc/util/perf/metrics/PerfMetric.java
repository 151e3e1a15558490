package com.meituan.msc.util.perf.metrics;

import java.util.HashMap;
import java.util.Map;

/**
 * A metric made of trace events: its name, its value in milliseconds and the tags it is reported with.
 */
public abstract class PerfMetric {
    public final String name;
    public final long value;
    public final Map<String, Object> tags = new HashMap<>();

    public PerfMetric(String name, long value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public long getValue() {
        return value;
    }

    public Map<String, Object> getTags() {
        return tags;
    }
}
