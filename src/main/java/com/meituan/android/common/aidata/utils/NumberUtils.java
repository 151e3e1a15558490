/*
 * Parses ints leniently: " 42 " gives 42 after trimming, while null, "4.2" or "3000000000" (past
 * int range) give the default.
 */
package com.meituan.android.common.aidata.utils;

/**
 * 数字解析，解析不了时取默认值
 */
public class NumberUtils {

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
}
