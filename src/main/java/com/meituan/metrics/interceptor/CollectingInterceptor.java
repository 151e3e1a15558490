/*
 * Extends MetricsInterceptor with a collect hook that receives a MetricRecord.
 */
package com.meituan.metrics.interceptor;

import com.meituan.metrics.model.MetricRecord;

public interface CollectingInterceptor extends MetricsInterceptor{
  void collect(MetricRecord record);
}
