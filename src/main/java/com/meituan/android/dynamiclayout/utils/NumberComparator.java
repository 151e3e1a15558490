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

    /**
     * Two numbers are equal when their values are (1 and 1.0 are); any other values by equals.
     */
    public static boolean equals(Object left, Object right) {
        if (left instanceof Number && right instanceof Number) {
            return Double.compare(((Number) left).doubleValue(), ((Number) right).doubleValue()) == 0;
        }
        return left == null ? right == null : left.equals(right);
    }

    /**
     * A hash that agrees with equals: a number hashes by its value.
     */
    public static int hashCode(Object value) {
        if (value instanceof Number) {
            return Double.valueOf(((Number) value).doubleValue()).hashCode();
        }
        return value == null ? 0 : value.hashCode();
    }
}
