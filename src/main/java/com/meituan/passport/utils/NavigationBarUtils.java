package com.meituan.passport.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * The system navigation bar.
 */
public class NavigationBarUtils {

    /**
     * The navigation bar's height in pixels, as the system's "navigation_bar_height" dimension
     * gives it; 0 when the system has none.
     */
    public static int getNavBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
