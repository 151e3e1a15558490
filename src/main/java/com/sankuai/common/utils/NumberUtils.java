package com.sankuai.common.utils;

/**
 * Number parsing that falls back to a default value.
 */
public class NumberUtils {

    /** Parses value as an int, or returns defaultValue when it is null or not a number. */
    public static int parseInt(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** Parses value as a long, or returns defaultValue when it is null or not a number. */
    public static long parseLong(String value, long defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
