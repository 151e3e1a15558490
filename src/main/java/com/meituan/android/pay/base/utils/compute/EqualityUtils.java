/*
 * Offers null-aware and numeric equality checks plus sign comparison, each a static method. Every
 * method first asks PatchProxy, with the shared changeQuickRedirect field and its own numeric id,
 * whether to dispatch the call elsewhere; only when it declines does the method's own comparison
 * run.
 */
package com.meituan.android.pay.base.utils.compute;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.math.BigDecimal;

/**
 * 常用类型的判等工具
 */
public class EqualityUtils {
    public static boolean isDecimalEqual(Number a, Number b) {
        // When PatchProxy reports support, the arguments are passed to accessDispatch and its
        // boxed result is returned instead of the body below.
        if (PatchProxy.isSupport(new Object[]{a, b}, null, changeQuickRedirect, 9066615)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{a, b}, null, changeQuickRedirect, 9066615);
        }
        // Both values go through double and BigDecimal.valueOf, and compareTo ignores scale, so 2
        // and 2.0 are equal; any null, even two nulls, gives false.
        return a != null && b != null && BigDecimal.valueOf(a.doubleValue()).compareTo(BigDecimal.valueOf(b.doubleValue())) == 0;
    }

    public static boolean isCharEqual(Character a, Character b) {
        if (PatchProxy.isSupport(new Object[]{a, b}, null, changeQuickRedirect, 4553178)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{a, b}, null, changeQuickRedirect, 4553178);
        }
        // Unlike the Number checks, two nulls count as equal here.
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isStringEqual(String a, String b) {
        if (PatchProxy.isSupport(new Object[]{a, b}, null, changeQuickRedirect, 10453580)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{a, b}, null, changeQuickRedirect, 10453580);
        }
        return TextUtils.equals(a, b);
    }

    public static boolean isLongValueEqual(Number a, Number b) {
        if (PatchProxy.isSupport(new Object[]{a, b}, null, changeQuickRedirect, 12365636)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{a, b}, null, changeQuickRedirect, 12365636);
        }
        // longValue truncates, so 1.9 and 1 compare equal; a null on either side gives false.
        return a != null && b != null && (a.longValue() == b.longValue());
    }

    /** 比较两个double的位表示，位表示相同时返回true */
    public static boolean isDoubleEqual(double a, double b) {
        if (PatchProxy.isSupport(new Object[]{new Double(a), new Double(b)}, null, changeQuickRedirect, 11430275)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{new Double(a), new Double(b)}, null, changeQuickRedirect, 11430275);
        }
        // Bit comparison makes NaN equal to NaN but treats 0.0 and -0.0 as different.
        return Double.doubleToLongBits(a) == Double.doubleToLongBits(b);
    }

    /** 比较两个float的位表示，位表示相同时返回true */
    public static boolean isFloatEqual(float a, float b) {
        if (PatchProxy.isSupport(new Object[]{new Float(a), new Float(b)}, null, changeQuickRedirect, 9923477)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{new Float(a), new Float(b)}, null, changeQuickRedirect, 9923477);
        }
        return Float.floatToIntBits(a) == Float.floatToIntBits(b);
    }

    /** 异或后看符号位，两数符号不同时返回true */
    public static boolean hasOppositeSigns(int a, int b) {
        if (PatchProxy.isSupport(new Object[]{new Integer(a), new Integer(b)}, null, changeQuickRedirect, 4571302)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{new Integer(a), new Integer(b)}, null, changeQuickRedirect, 4571302);
        }
        // XOR sets the sign bit only when exactly one input is negative: -3 and 5 give true, while
        // 0 counts as non-negative.
        return (a ^ b) < 0;
    }

    /** 异或后看符号位，两数符号不同时返回true */
    public static boolean hasOppositeSignsLong(long a, long b) {
        if (PatchProxy.isSupport(new Object[]{new Long(a), new Long(b)}, null, changeQuickRedirect, 15538360)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{new Long(a), new Long(b)}, null, changeQuickRedirect, 15538360);
        }
        return (a ^ b) < 0;
    }

    /**
     * Read by every method's PatchProxy check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
