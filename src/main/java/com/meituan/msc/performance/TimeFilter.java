/*
 * Wraps RenderSpendTimeStatistic.accumulateIdleTime as a Predicate over IndexedTimer items,
 * passing the AtomicLong given at creation to every test call.
 */
package com.meituan.msc.performance;

import com.meituan.msc.common.support.java.util.function.Predicate;

import java.util.concurrent.atomic.AtomicLong;

public final class TimeFilter implements Predicate {
    /**
     * This is the caller's own holder, so values written through it during filtering remain
     * visible to the caller.
     */
    public final AtomicLong timestamp;

    public TimeFilter(AtomicLong timestamp) {
        this.timestamp = timestamp;
    }

    public static Predicate create(AtomicLong timestamp) {
        return new TimeFilter(timestamp);
    }

    @Override
    public boolean test(Object obj) {
        return RenderSpendTimeStatistic.accumulateIdleTime(timestamp, (IndexedTimer) obj);
    }

}
