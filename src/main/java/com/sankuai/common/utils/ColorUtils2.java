package com.sankuai.common.utils;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * Reads colour strings such as "#FF2D19" or "#0A000000".
 */
public class ColorUtils2 {

    /** The colour of colorString, or defaultColor when it is empty or not a colour. */
    public static int parseColor(String colorString, int defaultColor) {
        if (TextUtils.isEmpty(colorString)) {
            return defaultColor;
        }
        try {
            return Color.parseColor(colorString);
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }
}
