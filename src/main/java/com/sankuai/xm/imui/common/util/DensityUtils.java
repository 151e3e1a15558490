package com.sankuai.xm.imui.common.util;

import android.content.Context;

/**
 * Converts the chat UI's sizes from dp to pixels, as ScreenUtils does.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return ScreenUtils.dp2px(context, dp);
    }
}
