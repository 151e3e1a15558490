package com.meituan.msc.trace.interfaces;

/**
 * A trace recorder: between {@link #start} and {@link #stop} it records begin, end and instant
 * events with their trace and event ids.
 */
public interface Tracer {
    boolean isTracing();

    void start(String appId);

    void stop();

    void traceBegin(String eventName, long traceId, long eventId, String processId);

    void traceEnd(String eventName, long traceId, long eventId, String processId);

    void traceInstant(String name, long traceId, long eventId, String processId);
}
