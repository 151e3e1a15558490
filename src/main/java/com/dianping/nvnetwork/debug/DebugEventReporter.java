/*
 * Keeps one thread-safe counter per event code, created on the first report.
 */
package com.dianping.nvnetwork.debug;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts the debug events of the network engine by code.
 */
public class DebugEventReporter {

    public static final ConcurrentHashMap<Integer, AtomicInteger> counts = new ConcurrentHashMap<>();

    public static void report(int code) {
        AtomicInteger count = counts.get(code);
        if (count == null) {
            AtomicInteger created = new AtomicInteger();
            // When two threads miss at once, putIfAbsent keeps one counter and the other thread
            // adopts it, so no increment is lost.
            count = counts.putIfAbsent(code, created);
            if (count == null) {
                count = created;
            }
        }
        count.incrementAndGet();
    }
}
