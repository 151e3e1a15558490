/*
 * Wraps a shared AtomicInteger as a ListUtils.Visitor, so a walk over MultiStickyHeader items
 * passes each item and its index, with that counter, to
 * StickyHeaderHandler2.accumulateHeaderCount.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import com.meituan.msc.utils.ListUtils;

import java.util.concurrent.atomic.AtomicInteger;

public final class CounterSectionFilter implements ListUtils.Visitor<MultiStickyHeader> {
    public final AtomicInteger counter;

    public CounterSectionFilter(AtomicInteger atomicInteger) {
        this.counter = atomicInteger;
    }

    public static ListUtils.Visitor<MultiStickyHeader> create(AtomicInteger atomicInteger) {
        return new CounterSectionFilter(atomicInteger);
    }

    @Override // com.meituan.msc.utils.ListUtils.Visitor
    public final boolean visit(MultiStickyHeader obj, int i) {
        // The handler's boolean goes back to the walker unchanged.
        return StickyHeaderHandler2.accumulateHeaderCount(this.counter, obj, i);
    }
}
