/*
 * Converts dp to pixels with the screen density, rounding half up; for example, 10 dp at density
 * 2.75 gives 27.5 + 0.5, which truncates to 28 px.
 */
package com.meituan.qcs.uicomponents.utils;

import android.content.Context;

public final class DisplayUtils {

    private DisplayUtils() {
    }

    /**
     * dp 转 px，四舍五入
     */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5F);
    }
}
