package com.meituan.metrics.speedmeter;

import com.meituan.metrics.model.MetricRecord;

/**
 * Record of a measured page or task speed; interceptors tell it apart from the other record types by its class.
 */
public abstract class SpeedMeter extends MetricRecord {
}
