package com.meituan.metrics.sampler.cpu;

import com.meituan.metrics.model.MetricRecord;

/**
 * Record of a CPU usage sample; interceptors tell it apart from the other record types by its class.
 */
public abstract class CpuSampler extends MetricRecord {
}
