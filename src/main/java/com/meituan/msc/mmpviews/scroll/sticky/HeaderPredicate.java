package com.meituan.msc.mmpviews.scroll.sticky;

import com.meituan.msc.utils.EventBus;

/**
 * Stateless singleton that adapts header visibility checks to the EventBus predicate shape; the
 * object passed in must be a MultiStickyHeader.
 */
public final class HeaderPredicate implements EventBus.Predicate {
    public static final HeaderPredicate INSTANCE = new HeaderPredicate();

    private HeaderPredicate() {
    }

    public static EventBus.Predicate getInstance() {
        return INSTANCE;
    }

    @Override // com.meituan.msc.utils.EventBus.Predicate
    public final boolean test(Object obj, int i) {
        return StickyHeaderHandler.isHeaderVisible((MultiStickyHeader) obj, i);
    }
}
