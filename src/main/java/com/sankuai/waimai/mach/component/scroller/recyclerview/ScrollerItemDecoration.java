/*
 * Adds space before each item along the scroll axis. The first item is offset by what
 * containerNode.E reports for the leading edge (LEFT or TOP), and each later item by gap.
 */
package com.sankuai.waimai.mach.component.scroller.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.g;

/**
 * 项间距：第一项前留出容器的内边距，之后每项前留出 gap
 */
public class ScrollerItemDecoration extends RecyclerView.ItemDecoration {
    public final g containerNode;
    public final int gap;

    public ScrollerItemDecoration(g containerNode, int gap) {
        this.containerNode = containerNode;
        this.gap = gap;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A layout manager that is not a LinearLayoutManager is treated as horizontal.
        boolean horizontal = !(parent.getLayoutManager() instanceof LinearLayoutManager)
                || ((LinearLayoutManager) parent.getLayoutManager()).getOrientation() == LinearLayoutManager.HORIZONTAL;
        int before;
        if (position == 0) {
            // With no container node the first item gets no offset. Otherwise the value is
            // truncated to int, dropping any fraction.
            before = containerNode == null ? 0
                    : (int) containerNode.E(horizontal ? YogaEdge.LEFT : YogaEdge.TOP);
        } else {
            // This also covers an item without an adapter position (-1), which gets gap too.
            before = gap;
        }
        // Only the leading side gets space, left when horizontal and top when vertical. For
        // example, gap 8 in a vertical list gives each later item a top offset of 8.
        if (horizontal) {
            outRect.set(before, 0, 0, 0);
        } else {
            outRect.set(0, before, 0, 0);
        }
    }
}
