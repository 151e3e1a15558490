/*
 * Reads the current display metrics to give the screen width and to convert dp to pixels.
 */
package com.sankuai.xm.imui.common.util;

import android.content.Context;

/**
 * Screen sizes for the chat UI's views.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3dp at density 1.5 is 4.5,
        // plus 0.5 gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
