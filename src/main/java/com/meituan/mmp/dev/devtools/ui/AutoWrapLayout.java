/*
 * Lays out the visible children left to right in rows, with a fixed pixel margin after each child
 * on its right and below it. A child that would pass the available width starts a new row.
 * onMeasure and onLayout run the same wrap arithmetic, so the measured height matches where
 * children are later placed. The margin comes from screen density in the constructor or from
 * setMargin.
 */
package com.meituan.mmp.dev.devtools.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AutoWrapLayout extends LinearLayout {
    public static final int DEFAULT_MARGIN_DP = 5;
    public static ChangeQuickRedirect changeQuickRedirect;
    public int margin;
    public float density;

    public AutoWrapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        // Converts dp to pixels with rounding: at density 3, 5 * 3 + 0.5 = 15.5, which truncates
        // to 15 px.
        margin = (int) (DEFAULT_MARGIN_DP * density + 0.5);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int height = 0;
        int width = 0;
        int line = 0;
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            final int childWidth = child.getMeasuredWidth();
            final int childHeight = child.getMeasuredHeight();
            // width is the current row's right edge plus its trailing margin. height is recomputed
            // from this child's height, so each row is taken to be as tall as its current child.
            // For example, with margin 10, width 100 and 40x20 children: the first two give width
            // 50, then 100, with no wrap since 100 is not above 100. The third gives 150 and
            // wraps, so height is 1 * 30 + 20 + 10 = 60.
            width += childWidth + margin;
            height = line * (childHeight + margin) + childHeight + margin;
            // A child wider than the whole width gets a row of its own and overflows
            // it; an empty or all-GONE layout gets height 0.
            if (width > widthSize && width != childWidth + margin) {
                width = childWidth + margin;
                height = ++line * (childHeight + margin) + childHeight + margin;
            }
        }
        setMeasuredDimension(widthSize, height);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        final int width = r - l;
        int x = 0;
        int y = 0;
        int line = 0;
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            final int childWidth = child.getMeasuredWidth();
            final int childHeight = child.getMeasuredHeight();
            x += childWidth + margin;
            y = line * (childHeight + margin) + childHeight + margin;
            // This is the wrap test from onMeasure, using r - l instead of widthSize. Rows match
            // the measured height when the two widths are equal.
            if (x > width && x != childWidth + margin) {
                x = childWidth + margin;
                y = ++line * (childHeight + margin) + childHeight + margin;
            }
            // x and y are the child's right and bottom edges plus margin. In the example above,
            // the third child gets the bounds 0, 30, 40, 50.
            child.layout(x - childWidth - margin, y - childHeight - margin,
                    x - margin, y - margin);
        }
    }

    public void setMargin(int dp) {
        Object[] os = {new Integer(dp)};
        ChangeQuickRedirect changeQuickRedirect = AutoWrapLayout.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "bc5c29e277666e1766b19593e359f59f",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "bc5c29e277666e1766b19593e359f59f");
            return;
        }
        // Only stores the value, which takes effect on the next measure and layout pass. When
        // PatchProxy reports support, the call is dispatched through it and this assignment is
        // skipped.
        margin = (int) (dp * density + 0.5);
    }
}
