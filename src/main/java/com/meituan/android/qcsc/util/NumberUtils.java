package com.meituan.android.qcsc.util;

import java.math.BigDecimal;

/**
 * Number formats of the trip pages.
 */
public class NumberUtils {

    /**
     * A fee in fen as yuan, without trailing zeros: 1250 gives "12.5", 300 gives "3".
     */
    public static String formatFee(long fen) {
        return BigDecimal.valueOf(fen).movePointLeft(2).stripTrailingZeros().toPlainString();
    }
}
