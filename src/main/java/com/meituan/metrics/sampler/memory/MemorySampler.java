package com.meituan.metrics.sampler.memory;

import com.meituan.metrics.model.MetricRecord;

/**
 * Record of a memory usage sample; interceptors tell it apart from the other record types by its class.
 */
public abstract class MemorySampler extends MetricRecord {
}
