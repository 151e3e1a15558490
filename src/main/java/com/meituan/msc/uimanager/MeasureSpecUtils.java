package com.meituan.msc.uimanager;

import android.view.View;

/**
 * Checks of the measure specs the renderer hands its views.
 */
public class MeasureSpecUtils {

    /**
     * A renderer view is given its size: an unspecified width or height is refused.
     */
    public static void assertExplicitMeasureSpec(int widthMeasureSpec, int heightMeasureSpec) {
        if (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.UNSPECIFIED
                || View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED) {
            throw new IllegalStateException("A view must have an explicit width and height given to it");
        }
    }
}
