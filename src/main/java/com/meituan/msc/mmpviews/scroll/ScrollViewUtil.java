package com.meituan.msc.mmpviews.scroll;

/**
 * Helpers of the scroll views.
 */
public class ScrollViewUtil {

    /**
     * Two values that met under one key, joined in order.
     */
    public static String mergeStrings(String first, String second) {
        return first + second;
    }
}
