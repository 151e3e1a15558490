package com.dianping.sdk.pike.metrics;

import java.util.concurrent.Executor;

/**
 * Sends metric points for the app; the host app sets one on PikeClient2.
 */
public interface MetricReporter {

    /** Where report runs; null runs it on the main thread. */
    Executor getExecutor();

    void report(MetricRecord record);
}
