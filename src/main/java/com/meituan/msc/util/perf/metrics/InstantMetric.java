package com.meituan.msc.util.perf.metrics;

import com.meituan.msc.util.perf.PerfEvent;

/**
 * An instant event as a metric: the wall time (ms) it was taken at.
 */
public class InstantMetric extends PerfMetric {

    public InstantMetric(PerfEvent event) {
        super(event.name, event.elapsedNanos);
    }
}
