package com.meituan.metrics.sampler.fps;

import com.meituan.metrics.model.MetricRecord;

/**
 * Record of a frame rate sample; interceptors tell it apart from the other record types by its class.
 */
public abstract class FpsSample extends MetricRecord {
}
