package com.meituan.android.msc.yoga;

/**
 * The layout's constants: an undefined length is NaN.
 */
public class YogaConstants {

    /**
     * Whether the length is undefined.
     */
    public static boolean isUndefined(float value) {
        return Float.isNaN(value);
    }
}
