package com.meituan.android.dynamiclayout.utils;

/**
 * Compares numbers by value; two nulls are equal, a null and a number are not.
 */
public class NumberComparator {

    public static boolean isEqual(Double left, Double right) {
        if (left == null || right == null) {
            return left == right;
        }
        return Double.compare(left, right) == 0;
    }
}
