/*
 * Extends Painter to compare two rectangles. Both are outlined and sized, and for each axis with a
 * positive gap a line spans the gap with a label in dp. The static gap helpers return 0 when the
 * rectangles overlap or touch on that axis, and drawRelative uses that result to skip the line.
 */
package com.meituan.android.uitool.biz.relative.painter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.meituan.android.uitool.base.painter.Painter;
import com.meituan.android.uitool.utils.DisplayUtils;

/**
 * Draws two picked elements and the gaps between them, in dp.
 */
public class RelativePainter extends Painter {

    public final Context context;

    public RelativePainter(Context context) {
        this.context = context;
    }

    public void drawRelative(Canvas canvas, Rect first, Rect second) {
        drawElement(canvas, first);
        drawElement(canvas, second);
        // The midpoint of the rows the two rects share. For tops 0 and 50 and bottoms 100 and 200,
        // that gives (50 + 100) / 2 = 75. When the rects share no rows, it lies between them
        // instead.
        int centerY = (Math.max(first.top, second.top) + Math.min(first.bottom, second.bottom)) / 2;
        int horizontal = horizontalGap(first, second);
        if (horizontal > 0) {
            // The smaller right edge is the right edge of the leftmost rect. For first [150,250]
            // and second [0,100], the line runs from 100 to 150.
            int left = Math.min(first.right, second.right);
            canvas.drawLine(left, centerY, left + horizontal, centerY, linePaint);
            canvas.drawText(DisplayUtils.px2dp(horizontal) + "dp", left, centerY - 4, textPaint);
        }
        // Computed like centerY, but on the x axis. It places the vertical gap line within the
        // columns the two rects share.
        int centerX = (Math.max(first.left, second.left) + Math.min(first.right, second.right)) / 2;
        int vertical = verticalGap(first, second);
        if (vertical > 0) {
            // The smaller bottom is the bottom edge of the upper rect, so the line runs down to
            // the lower rect's top.
            int top = Math.min(first.bottom, second.bottom);
            canvas.drawLine(centerX, top, centerX, top + vertical, linePaint);
            // The label sits 4 px right of the line, with its baseline halfway down the gap.
            canvas.drawText(DisplayUtils.px2dp(vertical) + "dp", centerX + 4, top + vertical / 2, textPaint);
        }
    }

    /**
     * The space between the two rectangles side by side, 0 when they overlap horizontally.
     */
    public static int horizontalGap(Rect first, Rect second) {
        // Edges that touch give 0, the same as overlap, so no line is drawn for them.
        if (first.right <= second.left) {
            return second.left - first.right;
        }
        if (second.right <= first.left) {
            return first.left - second.right;
        }
        return 0;
    }

    /**
     * The space between the two rectangles one above the other, 0 when they overlap vertically.
     */
    public static int verticalGap(Rect first, Rect second) {
        // For first bottom 100 and second top 130, the result is 30. Swapped order is caught by
        // the second branch.
        if (first.bottom <= second.top) {
            return second.top - first.bottom;
        }
        if (second.bottom <= first.top) {
            return first.top - second.bottom;
        }
        return 0;
    }
}
