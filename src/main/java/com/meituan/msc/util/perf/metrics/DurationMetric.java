package com.meituan.msc.util.perf.metrics;

import com.meituan.msc.util.perf.PerfEvent;

import java.util.concurrent.TimeUnit;

/**
 * A begin event and its end as a metric: the time (ms) between them.
 */
public class DurationMetric extends PerfMetric {

    public DurationMetric(PerfEvent begin, PerfEvent end) {
        super(end.name, TimeUnit.NANOSECONDS.toMillis(end.startNanos - begin.startNanos));
    }
}
