package com.meituan.mmp.lib.utils;

/**
 * Reads switches that may be unset: an unset (null) value counts as false.
 */
public class ValueUtil {

    public static boolean isTrue(Boolean value) {
        return value != null && value;
    }
}
