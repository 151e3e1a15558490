package com.meituan.mmp.lib.page.view;

import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;

/**
 * A GradientDrawable with a padding of its own, which a view it backs keeps around its content
 * (GradientDrawable takes one only from API 29 on).
 */
public class PaddingGradientDrawable extends GradientDrawable {
    private final Rect padding = new Rect();

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        padding.set(left, top, right, bottom);
        invalidateSelf();
    }

    @Override
    public boolean getPadding(Rect outPadding) {
        outPadding.set(padding);
        return padding.left != 0 || padding.top != 0 || padding.right != 0 || padding.bottom != 0;
    }
}
