/*
 * Adapts RenderSpendTimeStatistic.updateMaxBatchId into a Predicate over IndexedTimer items, and
 * passes the shared AtomicInteger it was created with to every test call.
 */
package com.meituan.msc.performance;

import com.meituan.msc.common.support.java.util.function.Predicate;

import java.util.concurrent.atomic.AtomicInteger;

public final class CountFilter implements Predicate {

    public final AtomicInteger count;

    public CountFilter(AtomicInteger count) {
        this.count = count;
    }

    public static Predicate create(AtomicInteger count) {
        return new CountFilter(count);
    }

    @Override
    public boolean test(Object obj) {
        // Any object that is not an IndexedTimer fails this cast with a ClassCastException.
        return RenderSpendTimeStatistic.updateMaxBatchId(count, (IndexedTimer) obj);
    }
}
