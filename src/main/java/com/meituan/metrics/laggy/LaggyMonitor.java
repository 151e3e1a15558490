package com.meituan.metrics.laggy;

import com.meituan.metrics.model.MetricRecord;

/**
 * Record of a lag (jank) found while monitoring; interceptors tell it apart from the other record types by its class.
 */
public abstract class LaggyMonitor extends MetricRecord {
}
