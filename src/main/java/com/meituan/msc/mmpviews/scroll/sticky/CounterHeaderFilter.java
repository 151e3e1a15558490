package com.meituan.msc.mmpviews.scroll.sticky;

import com.meituan.msc.utils.EventBus;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Filter that counts headers into a shared counter; the counter is held by reference, so callers
 * read the result after iteration.
 */
public final class CounterHeaderFilter implements EventBus.Filter {
    public final AtomicInteger counter;

    public CounterHeaderFilter(AtomicInteger atomicInteger) {
        this.counter = atomicInteger;
    }

    public static EventBus.Filter create(AtomicInteger atomicInteger) {
        return new CounterHeaderFilter(atomicInteger);
    }

    @Override // com.meituan.msc.utils.EventBus.Filter
    public final boolean test(Object obj, int i) {
        return StickyHeaderHandler.countHeader(this.counter, (MultiStickyHeader) obj, i);
    }
}
