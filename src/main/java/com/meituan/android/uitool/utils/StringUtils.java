package com.meituan.android.uitool.utils;

public class StringUtils {

    /**
     * The number in the text, or the fallback when the text is empty or not a whole number.
     */
    public static int parseInt(String text, int fallback) {
        if (text == null) {
            return fallback;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
