package com.dianping.nvnetwork.util;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Makes the trace id sent with each request: the process start time and a sequence number, in hex.
 */
public class TraceIdGenerator {

    public static final TraceIdGenerator INSTANCE = new TraceIdGenerator();

    public final long startTime = System.currentTimeMillis();
    public final AtomicLong sequence = new AtomicLong();

    public static TraceIdGenerator getInstance() {
        return INSTANCE;
    }

    public String nextTraceId() {
        return Long.toHexString(startTime) + "-" + Long.toHexString(sequence.incrementAndGet());
    }
}
