/*
 * Plain values for one request-prefetch record: a timestamp, enabled and cached flags, and a rate
 * range.
 */
package com.meituan.msc.modules.engine.requestPrefetch;

/**
 * request-prefetch 打点记录
 */
public class PrefetchMetrics {
    public long timestamp;
    public boolean enabled;
    public boolean cached;
    public double minRate;

    public double maxRate;
}
