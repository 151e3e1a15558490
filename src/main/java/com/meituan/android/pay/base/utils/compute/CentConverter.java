/*
 * Converts an amount in cents, given as a decimal string, into a string with exactly two decimal
 * places. It returns an empty string when the input cannot be parsed, including null.
 */
package com.meituan.android.pay.base.utils.compute;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 分为单位的数字转元为单位的money
 */
public class CentConverter {

    public static String divideByHundred(String numberStr) {
        if (PatchProxy.isSupport(new Object[]{numberStr}, null, changeQuickRedirect, 11865045)) {
            return (String) PatchProxy.accessDispatch(new Object[]{numberStr}, null, changeQuickRedirect, 11865045);
        }
        try {
            BigDecimal b = new BigDecimal(numberStr);
            BigDecimal dividend = new BigDecimal(100);
            // Scale 2 with HALF_EVEN: "12345" becomes "123.45", "5" becomes "0.05", and "12.5"
            // (0.125) becomes "0.12".
            b = b.divide(dividend, 2, RoundingMode.HALF_EVEN);
            return b.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
