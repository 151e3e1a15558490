/*
 * Keeps one process-wide list of metric sinks: register adds each distinct non-null sink once, and
 * flushAll asks every registered sink to flush.
 */
package com.dianping.monitor.metric;

import java.util.ArrayList;
import java.util.List;

/**
 * The metric sinks of the process, so all of them can be flushed together.
 */
public class MetricRegistry {

    private static final MetricRegistry INSTANCE = new MetricRegistry();

    private final List<MetricSink> sinks = new ArrayList<>();

    public static MetricRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void register(MetricSink sink) {
        if (sink != null && !sinks.contains(sink)) {
            sinks.add(sink);
        }
    }

    public synchronized List<MetricSink> getSinks() {
        return new ArrayList<>(sinks);
    }

    /**
     * Not synchronized: it loops over the copy getSinks takes under the lock, so flush calls run
     * without holding it and a sink may register meanwhile.
     */
    public void flushAll() {
        for (MetricSink sink : getSinks()) {
            sink.flush();
        }
    }
}
