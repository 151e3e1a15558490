package com.meituan.android.paycommon.lib.utils;

import android.view.View;

/**
 * Measures a view at the size it wants when nothing limits it.
 */
public final class ViewMeasureUtils {

    private ViewMeasureUtils() {
    }

    /**
     * The measured width and height; zeros for no view.
     */
    public static int[] measure(View view) {
        if (view == null) {
            return new int[]{0, 0};
        }
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }
}
