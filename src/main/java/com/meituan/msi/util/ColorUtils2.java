package com.meituan.msi.util;

import android.graphics.Color;

/**
 * Colours that pages give as text ("#RRGGBB", "#AARRGGBB", "#RGB" or a colour name).
 */
public class ColorUtils2 {

    /** The colour of the text; black when it is not a colour. */
    public static int parseColor(String color) {
        return parseColor(color, Color.BLACK);
    }

    public static int parseColor(String color, int defaultColor) {
        if (color == null) {
            return defaultColor;
        }
        String c = color.trim();
        if (c.length() == 4 && c.charAt(0) == '#') {
            c = "#" + c.charAt(1) + c.charAt(1) + c.charAt(2) + c.charAt(2) + c.charAt(3) + c.charAt(3);
        }
        try {
            return Color.parseColor(c);
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }
}
