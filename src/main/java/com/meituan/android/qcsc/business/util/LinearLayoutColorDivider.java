/*
 * A RecyclerView decoration that reserves a strip after each child and fills it with a solid
 * colour. getItemOffsets adds dividerSize to each child's right edge for orientation 0 or its
 * bottom edge for any other value, and onDraw paints the colour into that same strip, just past
 * the child's margin. Both methods test orientation the same way; if they disagreed, lines would
 * overlap children or leave gaps.
 */
package com.meituan.android.qcsc.business.util;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a coloured line between the rows of a linear list: under each row for orientation 1
 * (vertical), right of each column for orientation 0 (horizontal).
 */
public class LinearLayoutColorDivider extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final int dividerSize;
    private final int orientation;
    /**
     * Left inset applied only in the non-horizontal branch of onDraw; the horizontal branch
     * ignores it.
     */
    private int startOffset;

    public LinearLayoutColorDivider(Resources resources, @ColorRes int colorRes, @DimenRes int sizeRes, int orientation) {
        this.divider = new ColorDrawable(resources.getColor(colorRes));
        // A size resource of 0 falls back to a 1-pixel line.
        this.dividerSize = sizeRes != 0 ? resources.getDimensionPixelSize(sizeRes) : 1;
        this.orientation = orientation;
    }

    /**
     * Indents the start of each line, for a vertical list only.
     */
    public final void setStartOffset(int offset) {
        this.startOffset = offset;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only attached children are counted, so only laid-out rows get lines, and the last one
        // also gets a line after it.
        int childCount = parent.getChildCount();
        if (orientation == 0) {
            int top = parent.getPaddingTop();
            int bottom = parent.getHeight() - parent.getPaddingBottom();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The line begins after the child's right edge plus its right margin; right 200
                // with margin 8 gives x from 208 to 208 + dividerSize, spanning the parent's
                // padded height.
                int left = child.getRight() + params.rightMargin;
                divider.setBounds(left, top, left + dividerSize, bottom);
                divider.draw(c);
            }
        } else {
            int left = parent.getPaddingLeft() + startOffset;
            int right = parent.getWidth() - parent.getPaddingRight();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The same placement on the vertical axis: bottom 300 with margin 4 draws from y
                // 304 to 304 + dividerSize.
                int top = child.getBottom() + params.bottomMargin;
                divider.setBounds(left, top, right, top + dividerSize);
                divider.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == 0) {
            // Reserves exactly the strip that onDraw fills, pushing neighbouring children apart by
            // dividerSize.
            outRect.set(0, 0, dividerSize, 0);
        } else {
            outRect.set(0, 0, 0, dividerSize);
        }
    }
}
