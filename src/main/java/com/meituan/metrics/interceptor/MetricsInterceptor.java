package com.meituan.metrics.interceptor;

import com.meituan.metrics.model.MetricRecord;

/**
 * Sees every metric record: once when it is recorded and once when it is flushed for upload.
 */
public interface MetricsInterceptor {

    void onRecord(MetricRecord record);

    void onFlush(MetricRecord record);
}
