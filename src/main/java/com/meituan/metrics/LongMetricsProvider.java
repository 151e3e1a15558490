/*
 * Contract for supplying named counters as a map of long values.
 */
package com.meituan.metrics;

import java.util.Map;

public interface LongMetricsProvider {
    Map<String, Long> getCounters();
}
