/*
 * Parses colour strings with a fallback and converts dp to whole pixels.
 */
package com.meituan.android.dynamiclayout.utils;

import android.content.Context;
import android.graphics.Color;

/**
 * Colour and size conversions of the dynamic layout engine.
 */
public class DensityUtils {

    public static int parseColor(String color, int defaultColor) {
        try {
            // A string it cannot parse throws, and any exception falls back to defaultColor.
            return Color.parseColor(color);
        } catch (Exception e) {
            return defaultColor;
        }
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest, for example 3dp at density 2.5 gives
        // 7.5 + 0.5 = 8 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
