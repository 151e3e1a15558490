package com.meituan.msc.util.perf.metrics;

import com.meituan.msc.util.perf.PerfEvent;

/**
 * A complete event (one with its own duration) as a metric: that duration in ms.
 */
public class CompleteMetric extends PerfMetric {

    public CompleteMetric(PerfEvent event) {
        super(event.name, event.getDurationMillis());
    }
}
