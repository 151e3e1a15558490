/*
 * Stateless singleton filter that accepts a MultiStickyHeader at a given index when
 * StickyHeaderHandler2.isHeaderPinned returns true for it.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import com.meituan.msc.utils.ListUtils;

public final class SectionPredicate implements ListUtils.Filter<MultiStickyHeader> {
    public static final SectionPredicate INSTANCE = new SectionPredicate();

    /**
     * Private, so callers share INSTANCE.
     */
    private SectionPredicate() {
    }

    public static ListUtils.Filter<MultiStickyHeader> getInstance() {
        return INSTANCE;
    }

    @Override // com.meituan.msc.utils.ListUtils.Filter
    public final boolean accept(MultiStickyHeader obj, int i) {
        return StickyHeaderHandler2.isHeaderPinned(obj, i);
    }
}
