package com.sankuai.xm.imui.common.util;

import android.content.Context;

/**
 * Converts the chat UI's sizes from dp to pixels.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
