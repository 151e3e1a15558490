/*
 * Keeps one process-wide report count in an AtomicLong, which callers bump once per report and
 * read back without taking a lock.
 */
package com.meituan.android.common.kitefly;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Counts the logs reported since the process started.
 */
public final class BabelCounter {

    private static final BabelCounter INSTANCE = new BabelCounter();

    /**
     * Starts at zero in each process, and increments from any thread are never lost.
     */
    private final AtomicLong reportCount = new AtomicLong();

    public static BabelCounter getInstance() {
        return INSTANCE;
    }

    public void increment() {
        reportCount.incrementAndGet();
    }

    public long getReportCount() {
        return reportCount.get();
    }
}
