package com.meituan.android.paycommon.lib.utils;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * View helpers of the pay pages.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Lets the view take touches that land up to the given pixels beyond each of its edges (through
     * its parent's touch delegate, set once the parent is laid out).
     */
    public static void expandTouchArea(final View view, final int left, final int top, final int right, final int bottom) {
        final View parent = (View) view.getParent();
        if (parent == null) {
            return;
        }
        parent.post(() -> {
            Rect area = new Rect();
            view.getHitRect(area);
            area.left -= left;
            area.top -= top;
            area.right += right;
            area.bottom += bottom;
            parent.setTouchDelegate(new TouchDelegate(area, view));
        });
    }
}
