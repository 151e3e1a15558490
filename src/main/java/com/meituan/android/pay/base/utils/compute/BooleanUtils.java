/*
 * Reduces Boolean, String and untyped Object values to a primitive boolean, and renders a boolean
 * as "1" or "0". isTrue and parseBoolean hold the two base rules: a Boolean must be non-null and
 * true, and a String must read "true" ignoring case. The Object variants check the runtime type
 * and then delegate to these rules. stringToOneOrZero chains parseBoolean into toOneOrZero.
 */
package com.meituan.android.pay.base.utils.compute;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 关于boolean类型的工具类
 */
public class BooleanUtils {

    /** true 值，true为true，null和false都为false */
    public static boolean isTrue(Boolean value) {
        if (PatchProxy.isSupport(new Object[]{value}, null, changeQuickRedirect, 11612725)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{value}, null, changeQuickRedirect, 11612725);
        }
        // Null is tested first because unboxing a null Boolean throws NullPointerException.
        return value != null && value;
    }

    public static boolean parseBoolean(String s) {
        if (PatchProxy.isSupport(new Object[]{s}, null, changeQuickRedirect, 10028702)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{s}, null, changeQuickRedirect, 10028702);
        }
        return Boolean.parseBoolean(s);
    }

    public static boolean isBooleanTrue(Object bool) {
        if (PatchProxy.isSupport(new Object[]{bool}, null, changeQuickRedirect, 3150292)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{bool}, null, changeQuickRedirect, 3150292);
        }
        // Any non-Boolean gives false, including null or the string "true".
        return bool instanceof Boolean && isTrue((Boolean) bool);
    }

    public static boolean isStringTrue(Object value) {
        if (PatchProxy.isSupport(new Object[]{value}, null, changeQuickRedirect, 7594203)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{value}, null, changeQuickRedirect, 7594203);
        }
        // Only a String is parsed, so Boolean.TRUE passed here gives false.
        return value instanceof String && parseBoolean((String) value);
    }

    /** 将boolean转换为 1 或 0 */
    public static String toOneOrZero(Boolean value) {
        if (PatchProxy.isSupport(new Object[]{value}, null, changeQuickRedirect, 6570320)) {
            return (String) PatchProxy.accessDispatch(new Object[]{value}, null, changeQuickRedirect, 6570320);
        }
        if (isTrue(value)) return "1";
        return "0";
    }

    /** 将代表boolean的String转换为 1 或 0 */
    public static String stringToOneOrZero(String value) {
        if (PatchProxy.isSupport(new Object[]{value}, null, changeQuickRedirect, 8231391)) {
            return (String) PatchProxy.accessDispatch(new Object[]{value}, null, changeQuickRedirect, 8231391);
        }
        // The parsed primitive is autoboxed for toOneOrZero, so "True" gives "1" and null or "abc"
        // give "0".
        return toOneOrZero(parseBoolean(value));
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
