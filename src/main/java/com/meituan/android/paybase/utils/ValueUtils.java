package com.meituan.android.paybase.utils;

/**
 * Small comparisons of values.
 */
public final class ValueUtils {

    private ValueUtils() {
    }

    /**
     * Whether the value is one of the candidates.
     */
    public static boolean equalsAny(int value, int... candidates) {
        if (candidates != null) {
            for (int candidate : candidates) {
                if (candidate == value) {
                    return true;
                }
            }
        }
        return false;
    }
}
