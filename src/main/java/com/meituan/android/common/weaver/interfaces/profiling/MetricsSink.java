/*
 * Receives profiling data as key-to-value maps at start, update, stop and error points, and
 * reports a sample count.
 */
package com.meituan.android.common.weaver.interfaces.profiling;

import java.util.Map;

public interface MetricsSink {
    void reportStart(Map<String, Object> bundle);

    void reportUpdate(Map<String, Object> bundle);

    void reportStop(Map<String, Object> bundle);

    int getSampleCount();

    void reportError(Map<String, Object> bundle);
}
