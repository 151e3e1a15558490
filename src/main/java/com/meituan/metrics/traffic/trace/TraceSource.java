package com.meituan.metrics.traffic.trace;

/**
 * Something that can be registered for the traffic traces.
 */
public interface TraceSource {
}
