package com.meituan.android.msc.yoga;

/**
 * The layout's constants: an undefined length is NaN.
 */
public class h {

    /**
     * Whether the length is undefined.
     */
    public static boolean b(float value) {
        return Float.isNaN(value);
    }
}
