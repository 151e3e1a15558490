package com.meituan.android.common.ui.utils;

import android.content.Context;

/**
 * Converts dp values to pixels with the display density of the given context.
 */
public class DimenUtils {

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }
}
