package com.meituan.android.qcsc.business.util;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * Colors sent by the server as "#RRGGBB" or "#AARRGGBB".
 */
public class ColorParser {

    public static final int DEFAULT_COLOR = Color.BLACK;

    /**
     * The color, or {@link #DEFAULT_COLOR} when the text is empty or not a color.
     */
    public static int parse(String color) {
        if (TextUtils.isEmpty(color)) {
            return DEFAULT_COLOR;
        }
        try {
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return DEFAULT_COLOR;
        }
    }

    public static int parseColor(String color) {
        return parse(color);
    }
}
