/*
 * Receives perf metrics one call at a time as they are reported.
 */
package com.meituan.msc.util.perf;

import com.meituan.msc.util.perf.metrics.PerfMetric;

public interface PerfMetricListener {
    void onMetric(PerfMetric metric);
}
