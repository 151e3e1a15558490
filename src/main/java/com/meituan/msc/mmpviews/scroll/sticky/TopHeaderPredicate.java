/*
 * Adapts a forward header layout step to the list visitor interface. The handler, header id, group
 * and index range are stored once. Each visited header is forwarded, with the int the visitor
 * gets, to StickyHeaderHandler.layoutHeaderForward.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import com.meituan.msc.utils.ListUtils;

/**
 * Captures a header id, group and index range so the batch collector can call layoutHeaderForward on
 * each item with that item's bottom position.
 */
public final class TopHeaderPredicate implements ListUtils.Visitor<MultiStickyHeader> {
    public final StickyHeaderHandler controller;
    public final int headerId;
    public final StickyHeaderGroup group;
    public final int startIndex;
    public final int endIndex;

    public TopHeaderPredicate(StickyHeaderHandler controller, int headerId, StickyHeaderGroup group, int startIndex, int endIndex) {
        this.controller = controller;
        this.headerId = headerId;
        this.group = group;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    /**
     * 创建
     */
    public static ListUtils.Visitor<MultiStickyHeader> create(StickyHeaderHandler controller, int headerId,
                                          StickyHeaderGroup group, int startIndex, int endIndex) {
        // Returns the concrete visitor as the ListUtils.Visitor interface that batch callers
        // expect.
        return new TopHeaderPredicate(controller, headerId, group, startIndex, endIndex);
    }

    @Override
    public boolean visit(MultiStickyHeader object, int childBottom) {
        // The int parameter is passed on as the child bottom, and layoutHeaderForward's boolean
        // becomes the visit result.
        return StickyHeaderHandler.layoutHeaderForward(controller, headerId, group, startIndex, endIndex, (MultiStickyHeader) object, childBottom);
    }
}
