package com.meituan.passport.utils;

import android.content.Context;

/**
 * Screen size conversions.
 */
public class DisplayUtils {

    /**
     * Density-independent pixels to pixels on this screen, rounded.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
