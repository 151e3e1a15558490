/*
 * Captures a StickyHeaderHandler, an index, a group and a start/end pair as a ListUtils.Visitor
 * that runs StickyHeaderHandler.layoutHeaderRetain on each MultiStickyHeader of a list walk. The
 * five captured values stay fixed and go with every visited item and its position.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import com.meituan.msc.utils.ListUtils;

public final class HelperHeaderFilter implements ListUtils.Visitor<MultiStickyHeader> {
    public final StickyHeaderHandler handler;
    public final int index;
    public final StickyHeaderGroup group;
    public final int start;
    public final int end;

    public HelperHeaderFilter(StickyHeaderHandler stickyHeaderHandler, int i, StickyHeaderGroup stickyHeaderGroup, int i2, int i3) {
        this.handler = stickyHeaderHandler;
        this.index = i;
        this.group = stickyHeaderGroup;
        this.start = i2;
        this.end = i3;
    }

    public static ListUtils.Visitor<MultiStickyHeader> create(StickyHeaderHandler stickyHeaderHandler, int i, StickyHeaderGroup stickyHeaderGroup, int i2, int i3) {
        return new HelperHeaderFilter(stickyHeaderHandler, i, stickyHeaderGroup, i2, i3);
    }

    @Override // com.meituan.msc.utils.ListUtils.Visitor
    public final boolean visit(MultiStickyHeader obj, int i) {
        // Here the handler type is StickyHeaderHandler, not StickyHeaderHandler2; the static
        // call's boolean is returned as is.
        return StickyHeaderHandler.layoutHeaderRetain(this.handler, this.index, this.group, this.start, this.end, (MultiStickyHeader) obj, i);
    }
}
