package com.meituan.msc.mmpviews.scroll.sticky;

import com.meituan.msc.utils.ListUtils;

/**
 * Stateless singleton that adapts header visibility checks to the ListUtils filter shape; the
 * object passed in must be a MultiStickyHeader.
 */
public final class HeaderPredicate implements ListUtils.Filter<MultiStickyHeader> {
    public static final HeaderPredicate INSTANCE = new HeaderPredicate();

    private HeaderPredicate() {
    }

    public static ListUtils.Filter<MultiStickyHeader> getInstance() {
        return INSTANCE;
    }

    @Override // com.meituan.msc.utils.ListUtils.Filter
    public final boolean accept(MultiStickyHeader obj, int i) {
        return StickyHeaderHandler.isPinnableHeader((MultiStickyHeader) obj, i);
    }
}
