/*
 * Rounds float and double values to a given number of decimal places with half-up rounding through
 * BigDecimal; a negative place count returns the input unchanged.
 */
package com.meituan.android.recce.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumberUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static float roundFloat(float f, int i) {
        Object[] objArr = {new Float(f), new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6595505)) {
            return ((Float) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6595505)).floatValue();
        } else if (i < 0) {
            return f;
        } else {
            // The float is widened to double, rounded, then narrowed back, so the result is the
            // nearest float to the rounded decimal, e.g. 1.23456f at 2 places gives 1.23f.
            return new BigDecimal((double) f).setScale(i, RoundingMode.HALF_UP).floatValue();
        }
    }

    public static double roundDouble(double d, int i) {
        Object[] objArr = {new Double(d), new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10009733)) {
            return ((Double) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10009733)).doubleValue();
        } else if (i < 0) {
            return d;
        } else {
            // new BigDecimal(double) keeps the exact binary value, so 2.675 at 2 places gives 2.67
            // because it is stored slightly below 2.675; NaN or infinite input makes the
            // constructor throw NumberFormatException.
            return new BigDecimal(d).setScale(i, RoundingMode.HALF_UP).doubleValue();
        }
    }
}
