/*
 * Reads the display's width and height in pixels from the context's resources.
 */
package com.meituan.android.paybase.utils;

import android.content.Context;

/**
 * Size of the screen in pixels.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * These are pixels, not dp: divide by DisplayMetrics.density for dp, so 1080 px at density 3
     * is 360 dp.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
