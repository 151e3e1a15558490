/*
 * Captures a StickyHeaderHandler2, an index, a group and a start/end pair as a ListUtils.Visitor,
 * so each MultiStickyHeader in a list walk is handed to StickyHeaderHandler2.layoutHeaderTrailing.
 * The captured values are final and are passed again, unchanged, on every visit together with the
 * item's position.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import com.meituan.msc.utils.ListUtils;

public final class HeaderStickyFilter implements ListUtils.Visitor<MultiStickyHeader> {
    public final StickyHeaderHandler2 handler;
    public final int index;
    public final StickyHeaderGroup group;
    public final int start;
    public final int end;

    public HeaderStickyFilter(StickyHeaderHandler2 stickyHeaderHandler2, int i, StickyHeaderGroup stickyHeaderGroup, int i2, int i3) {
        this.handler = stickyHeaderHandler2;
        this.index = i;
        this.group = stickyHeaderGroup;
        this.start = i2;
        this.end = i3;
    }

    public static ListUtils.Visitor<MultiStickyHeader> create(StickyHeaderHandler2 stickyHeaderHandler2, int i, StickyHeaderGroup stickyHeaderGroup, int i2, int i3) {
        return new HeaderStickyFilter(stickyHeaderHandler2, i, stickyHeaderGroup, i2, i3);
    }

    @Override // com.meituan.msc.utils.ListUtils.Visitor
    public final boolean visit(MultiStickyHeader obj, int i) {
        // The handler goes in as an argument because layoutHeaderTrailing is static; the walker
        // gets its boolean back unchanged.
        return StickyHeaderHandler2.layoutHeaderTrailing(this.handler, this.index, this.group, this.start, this.end, obj, i);
    }
}
