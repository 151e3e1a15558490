package com.meituan.msc.mmpviews.scroll.sticky;

import com.meituan.msc.utils.EventBus;

/**
 * Stateless singleton that tells whether a header is pinned; the object passed in must be a
 * MultiStickyHeader.
 */
public final class SectionPredicate implements EventBus.Predicate {
    public static final SectionPredicate INSTANCE = new SectionPredicate();

    private SectionPredicate() {
    }

    public static EventBus.Predicate getInstance() {
        return INSTANCE;
    }

    @Override // com.meituan.msc.utils.EventBus.Predicate
    public final boolean test(Object obj, int i) {
        return StickyHeaderHandler2.isHeaderPinned((MultiStickyHeader) obj, i);
    }
}
