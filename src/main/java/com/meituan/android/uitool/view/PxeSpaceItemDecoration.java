/*
 * Adds horizontal gaps to each item by its adapter position: startSpace before the first item,
 * space before every other item, and endSpace after the last. The vertical offsets stay zero.
 */
package com.meituan.android.uitool.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Space around the items of a horizontal list: before the first, after the last and between two.
 */
public class PxeSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int startSpace;
    private final int endSpace;
    private final int space;

    public PxeSpaceItemDecoration(int startSpace, int endSpace, int space) {
        this.startSpace = startSpace;
        this.endSpace = endSpace;
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        outRect.left = position == 0 ? startSpace : space;
        // With three items and spaces (16, 16, 8), the left and right offsets are 16 and 0, then 8
        // and 0, then 8 and 16. A single item gets both startSpace and endSpace.
        outRect.right = position == count - 1 ? endSpace : 0;
    }
}
