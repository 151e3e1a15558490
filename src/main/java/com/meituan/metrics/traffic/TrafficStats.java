package com.meituan.metrics.traffic;

import com.meituan.metrics.model.MetricRecord;

/**
 * Record of traffic statistics; interceptors tell it apart from the other record types by its class.
 */
public abstract class TrafficStats extends MetricRecord {
}
