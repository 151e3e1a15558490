package com.meituan.android.paybase.utils;

import java.math.BigDecimal;

/**
 * Money arithmetic on amounts given as numbers, text or BigDecimal. An amount that can't be read
 * counts as 0.
 */
public class BigDecimalUtils {

    public static BigDecimal toBigDecimal(Object value) {
        if (value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        if (value == null) {
            return BigDecimal.ZERO;
        }
        try {
            // Floats go through their text form, so 0.1f stays 0.1.
            return new BigDecimal(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    public static BigDecimal parseBigDecimal(Object value) {
        return toBigDecimal(value);
    }

    public static BigDecimal add(Object a, Object b) {
        return toBigDecimal(a).add(toBigDecimal(b));
    }

    public static BigDecimal subtract(Object a, Object b) {
        return toBigDecimal(a).subtract(toBigDecimal(b));
    }

    public static int compare(Object a, Object b) {
        return toBigDecimal(a).compareTo(toBigDecimal(b));
    }

    /** The product as an amount of money: two decimals, half up. */
    public static BigDecimal multiply(Object a, Object b) {
        return toBigDecimal(a).multiply(toBigDecimal(b)).setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    /** The larger of two amounts. */
    public static BigDecimal max(Object a, Object b) {
        return toBigDecimal(a).max(toBigDecimal(b));
    }
}
