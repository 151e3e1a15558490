package com.meituan.passport.utils;

import android.content.Context;

/**
 * Sizes of the screen.
 */
public class ScreenUtils {

    /**
     * The screen's height in pixels; 0 without a context.
     */
    public static int getScreenHeight(Context context) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
