package com.meituan.msc.mmpviews.scroll.sticky;

import com.meituan.msc.utils.CollectionUtils.BatchIdCollector;

/**
 * Binds the group and index range so that each item is checked against the vertical offset through
 * matchScrollHeader.
 */
public final class ScrollHeaderPredicate implements BatchIdCollector {
    public final StickyHeaderHandler controller;
    public final int headerId;
    public final StickyHeaderGroup group;
    public final int startIndex;
    public final int endIndex;

    public ScrollHeaderPredicate(StickyHeaderHandler controller, int headerId, StickyHeaderGroup group, int startIndex, int endIndex) {
        this.controller = controller;
        this.headerId = headerId;
        this.group = group;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    public static BatchIdCollector create(StickyHeaderHandler controller, int headerId, StickyHeaderGroup group, int startIndex, int endIndex) {
        return new ScrollHeaderPredicate(controller, headerId, group, startIndex, endIndex);
    }

    @Override
    public boolean test(Object object, int offsetY) {
        // The cast assumes the collector only supplies MultiStickyHeader objects.
        return StickyHeaderHandler.matchScrollHeader(controller, headerId, group, startIndex, endIndex, (MultiStickyHeader) object, offsetY);
    }
}
