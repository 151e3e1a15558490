package com.sankuai.common.utils;

/**
 * Number parsing helpers.
 */
public class h0 {

    /**
     * Parses the text as an int; the fallback when it is empty or not a number.
     */
    public static int c(String text, int fallback) {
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
