/*
 * Parses decimal integer strings into int or long, using 0 or a caller-given default when parsing
 * fails, and converts a boolean to 1 or 0. The OrZero methods delegate to the OrDefault ones with
 * 0. Each method first offers the call to PatchProxy, with booleans boxed as Byte.
 */
package com.meituan.android.pay.base.utils.compute;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 解析数字字符串
 */
public class NumberParser {
    /** 解析int，解析错误时返回0 */
    public static int parseIntOrZero(String value) {
        if (PatchProxy.isSupport(new Object[]{value}, null, changeQuickRedirect, 2833938)) {
            return (int) PatchProxy.accessDispatch(new Object[]{value}, null, changeQuickRedirect, 2833938);
        }
        return parseIntOrDefault(value, 0);
    }

    /** 解析int接口，解析错误时返回默认值 */
    public static int parseIntOrDefault(String value, int defaultValue) {
        if (PatchProxy.isSupport(new Object[]{value, new Integer(defaultValue)}, null, changeQuickRedirect, 7507412)) {
            return (int) PatchProxy.accessDispatch(new Object[]{value, new Integer(defaultValue)}, null, changeQuickRedirect, 7507412);
        }
        try {
            // parseInt accepts only an optional sign and decimal digits. null, "", " 12", "1.5"
            // and "2147483648" all throw and return defaultValue. A result of 0 therefore cannot
            // tell "0" apart from bad input.
            return Integer.parseInt(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /** 将原生类型boolean转换为int */
    public static int booleanToInt(boolean value) {
        if (PatchProxy.isSupport(new Object[]{new Byte(value ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 1312120)) {
            return (int) PatchProxy.accessDispatch(new Object[]{new Byte(value ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 1312120);
        }
        return value ? 1 : 0;
    }

    /** 解析long，解析错误时返回0 */
    public static long parseLongOrZero(String value) {
        if (PatchProxy.isSupport(new Object[]{value}, null, changeQuickRedirect, 15185078)) {
            return (long) PatchProxy.accessDispatch(new Object[]{value}, null, changeQuickRedirect, 15185078);
        }
        return parseLongOrDefault(value, 0);
    }

    /** 解析long接口，解析错误时返回默认值 */
    public static long parseLongOrDefault(String value, long defaultValue) {
        if (PatchProxy.isSupport(new Object[]{value, new Long(defaultValue)}, null, changeQuickRedirect, 4549677)) {
            return (long) PatchProxy.accessDispatch(new Object[]{value, new Long(defaultValue)}, null, changeQuickRedirect, 4549677);
        }
        try {
            // The same rules apply over the long range, so "2147483648" parses here.
            return Long.parseLong(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
