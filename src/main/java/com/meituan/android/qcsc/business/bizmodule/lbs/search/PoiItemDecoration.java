/*
 * Draws a horizontal divider drawable under the rows of a RecyclerView. getItemOffsets reserves
 * the divider's intrinsic height below every row except the last, and onDraw paints the drawable
 * into that strip. The inset pushes only the left edge to the right.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.search;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class PoiItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;

    /**
     * Added to the left padding only; the right edge stays at the padding line.
     */
    private int inset;

    private int dividerHeight;

    public PoiItemDecoration(@NonNull Drawable divider, int inset) {
        this.divider = divider;
        this.inset = inset;
        this.dividerHeight = this.divider.getIntrinsicHeight();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With 5 items, positions 0 to 3 get a bottom offset and position 4 gets none.
        if (position < state.getItemCount() - 1) {
            outRect.set(0, 0, 0, dividerHeight);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        // Example: with paddingLeft 16 and inset 32, the divider starts at x = 48.
        final int left = parent.getPaddingLeft() + inset;
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            android.support.v7.widget.RecyclerView.LayoutParams layoutParams =
                    (android.support.v7.widget.RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts just below the child's bottom margin, so it fills the space
            // reserved in getItemOffsets.
            final int top = child.getBottom() + layoutParams.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
