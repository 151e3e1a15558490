package com.meituan.metrics.traffic;

import com.meituan.metrics.traffic.trace.TraceSource;

/**
 * A traffic trace kept by the TrafficListenerRegistry.
 */
public interface TrafficTrace extends TraceSource {
}
