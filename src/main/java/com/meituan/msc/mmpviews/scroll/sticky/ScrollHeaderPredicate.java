/*
 * Adapts a reverse-order header layout step to the list visitor interface. The handler, header id,
 * group and index range are captured once. Every visited header is passed, with the offset the
 * visitor receives, to StickyHeaderHandler.layoutHeaderReverse.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import com.meituan.msc.utils.ListUtils;

/**
 * Binds the group and index range so that each item is checked against the vertical offset through
 * layoutHeaderReverse.
 */
public final class ScrollHeaderPredicate implements ListUtils.Visitor<MultiStickyHeader> {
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

    /**
     * Factory that hides the concrete type behind ListUtils.Visitor so callers only see the visit
     * contract.
     */
    public static ListUtils.Visitor<MultiStickyHeader> create(StickyHeaderHandler controller, int headerId, StickyHeaderGroup group, int startIndex, int endIndex) {
        return new ScrollHeaderPredicate(controller, headerId, group, startIndex, endIndex);
    }

    @Override
    public boolean visit(MultiStickyHeader object, int offsetY) {
        // The result of layoutHeaderReverse is passed back as the visit result without change.
        return StickyHeaderHandler.layoutHeaderReverse(controller, headerId, group, startIndex, endIndex, (MultiStickyHeader) object, offsetY);
    }
}
