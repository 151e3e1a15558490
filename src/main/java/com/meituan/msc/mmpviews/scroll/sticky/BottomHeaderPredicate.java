/*
 * Adapts one trailing-edge header layout step to the list visitor interface. The handler, header
 * id, group and index range are fixed when the visitor is built. Each visited header is then
 * handed, with the visitor's int argument, to StickyHeaderHandler.layoutHeaderTrailing.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import com.meituan.msc.utils.ListUtils;

/**
 * Same capture as the top predicate, but forwards each item with the scroll position to
 * layoutHeaderTrailing.
 */
public final class BottomHeaderPredicate implements ListUtils.Visitor<MultiStickyHeader> {
    public final StickyHeaderHandler controller;
    public final int headerId;
    public final StickyHeaderGroup group;
    public final int startIndex;
    public final int endIndex;

    public BottomHeaderPredicate(StickyHeaderHandler controller, int headerId, StickyHeaderGroup group, int startIndex, int endIndex) {
        this.controller = controller;
        this.headerId = headerId;
        this.group = group;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    /**
     * Returns the visitor typed as the interface, so it can be passed straight to code expecting a
     * ListUtils.Visitor of headers.
     */
    public static ListUtils.Visitor<MultiStickyHeader> create(StickyHeaderHandler controller, int headerId,
                                          StickyHeaderGroup group, int startIndex, int endIndex) {
        return new BottomHeaderPredicate(controller, headerId, group, startIndex, endIndex);
    }

    @Override
    public boolean visit(MultiStickyHeader object, int scrollY) {
        // The boolean from layoutHeaderTrailing goes back to the caller of visit unchanged.
        return StickyHeaderHandler.layoutHeaderTrailing(controller, headerId, group, startIndex, endIndex, (MultiStickyHeader) object, scrollY);
    }
}
