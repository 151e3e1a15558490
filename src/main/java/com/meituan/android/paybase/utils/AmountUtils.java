package com.meituan.android.paybase.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money amounts as the pay pages show them: at most two decimals (rounded half up), without
 * trailing zeros.
 */
public final class AmountUtils {

    private AmountUtils() {
    }

    public static String format(double amount) {
        return new BigDecimal(String.valueOf(amount)).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
