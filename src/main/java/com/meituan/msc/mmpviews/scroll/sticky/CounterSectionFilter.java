package com.meituan.msc.mmpviews.scroll.sticky;

import com.meituan.msc.utils.EventBus;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Adds each header to a shared counter; callers read the counter once the whole iteration has
 * finished.
 */
public final class CounterSectionFilter implements EventBus.Filter {
    public final AtomicInteger counter;

    public CounterSectionFilter(AtomicInteger atomicInteger) {
        this.counter = atomicInteger;
    }

    public static EventBus.Filter create(AtomicInteger atomicInteger) {
        return new CounterSectionFilter(atomicInteger);
    }

    @Override // com.meituan.msc.utils.EventBus.Filter
    public final boolean test(Object obj, int i) {
        return StickyHeaderHandler2.accumulateHeaderCount(this.counter, (MultiStickyHeader) obj, i);
    }
}
