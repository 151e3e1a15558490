/*
 * Wraps a shared AtomicInteger as a ListUtils.Visitor, so a walk over MultiStickyHeader items
 * hands each item and its index, with that counter, to StickyHeaderHandler.accumulateHeaderCount.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import com.meituan.msc.utils.ListUtils;

import java.util.concurrent.atomic.AtomicInteger;

public final class CounterHeaderFilter implements ListUtils.Visitor<MultiStickyHeader> {
    /**
     * The caller's own AtomicInteger object is stored, so the caller can read the total from it
     * after the walk.
     */
    public final AtomicInteger counter;

    public CounterHeaderFilter(AtomicInteger atomicInteger) {
        this.counter = atomicInteger;
    }

    public static ListUtils.Visitor<MultiStickyHeader> create(AtomicInteger atomicInteger) {
        return new CounterHeaderFilter(atomicInteger);
    }

    @Override // com.meituan.msc.utils.ListUtils.Visitor
    public final boolean visit(MultiStickyHeader obj, int i) {
        return StickyHeaderHandler.accumulateHeaderCount(this.counter, (MultiStickyHeader) obj, i);
    }
}
