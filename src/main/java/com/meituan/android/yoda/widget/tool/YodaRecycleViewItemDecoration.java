/*
 * Draws separator lines between RecyclerView items, in one color and one stroke width given at
 * construction. getItemOffsets reserves lineWidth pixels above and below every item so the lines
 * have room. onDrawOver paints the lines over the children after they are drawn, spanning the
 * list's inner width between its left and right padding.
 */
package com.meituan.android.yoda.widget.tool;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * RecycleView item分割线
 *
 */
public class YodaRecycleViewItemDecoration extends RecyclerView.ItemDecoration {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built once in the constructor and reused for every draw; it is antialiased, with a stroke
     * width equal to lineWidth.
     */
    public Paint paint;
    public float lineWidth;

    /**
     * @param lineColor 颜色
     * @param lineWidth 宽度
     */
    public YodaRecycleViewItemDecoration(int lineColor, float lineWidth) {
        if (PatchProxy.isSupport(new Object[]{lineColor, lineWidth},
                this, changeQuickRedirect, false, "e946ebc4ac8a4d0024e5c054d91e3495", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{lineColor, lineWidth},
                    this, changeQuickRedirect, false, "e946ebc4ac8a4d0024e5c054d91e3495");
            return;
        }
        paint = new Paint();
        paint.setColor(lineColor);
        paint.setAntiAlias(true);
        this.lineWidth = lineWidth;
        paint.setStrokeWidth(lineWidth);
    }


    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // Lines start and end inside the padding, so they line up with the content area.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        RecyclerView.LayoutParams params;
        int childCount = parent.getChildCount();
        View child;
        for (int index = 0; index < childCount; index++) {
            child = parent.getChildAt(index);
            params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Only the first visible child gets a line above it, while every child gets one below
            // it, so adjacent items share a single separator.
            if (index == 0) {
                //画子View上边距偏移值为lineWidth处
                c.drawLine(left, child.getTop() - params.topMargin - lineWidth, right, child.getTop() - params.topMargin, paint);
            }

            //画子View下边距偏移值为lineWidth处
            c.drawLine(left, child.getBottom() + params.bottomMargin, right, child.getBottom() + params.bottomMargin + lineWidth, paint);
        }
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Adding .5 before the int cast rounds to the nearest pixel: a lineWidth of 1.4 gives 1,
        // and 1.6 gives 2.
        outRect.set(0, (int) (lineWidth + .5), 0, (int) (lineWidth + .5));
    }
}
