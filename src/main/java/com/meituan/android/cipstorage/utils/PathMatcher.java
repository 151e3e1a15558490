package com.meituan.android.cipstorage.utils;

/**
 * Parsing of the ids and numbers that the storage code keeps as text.
 */
public class PathMatcher {

    public static int parseIntOrDefault(String value, int defValue) {
        if (value == null) {
            return defValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
