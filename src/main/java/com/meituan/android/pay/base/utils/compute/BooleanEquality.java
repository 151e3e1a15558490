/*
 * Compares boolean values given as Boolean, String or boolean by reducing each side to a primitive
 * and testing ==. A null Boolean counts as false, and a String counts as true only when
 * Boolean.parseBoolean accepts it, so null, empty or "yes" all read as false. Each method first
 * offers the call to PatchProxy.
 */
package com.meituan.android.pay.base.utils.compute;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * boolean判等
 */
public class BooleanEquality {
    /** Boolean包装类判等，任一为null者视为false，判断是否为一样的情况 */
    public static boolean equalBooleans(Boolean a, Boolean b) {
        // When PatchProxy.isSupport accepts the arguments, changeQuickRedirect and this method's
        // constant, the result of accessDispatch is returned and the comparison below is skipped.
        if (PatchProxy.isSupport(new Object[]{a, b}, null, changeQuickRedirect, 11564204)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{a, b}, null, changeQuickRedirect, 11564204);
        }
        // Example: (null, FALSE) gives false == false, so true; (null, TRUE) gives false.
        return (a != null && a.booleanValue()) == (b != null && b.booleanValue());
    }

    /** 使用boolean.parse解析String，再与Boolean类型比较 */
    public static boolean equalStringBoolean(String a, Boolean b) {
        if (PatchProxy.isSupport(new Object[]{a, b}, null, changeQuickRedirect, 13302924)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{a, b}, null, changeQuickRedirect, 13302924);
        }
        // parseBoolean ignores case, so ("TRUE", TRUE) is true while ("1", TRUE) is false.
        return Boolean.parseBoolean(a) == (b != null && b.booleanValue());
    }

    /** 使用boolean.parse解析String，比较两个 */
    public static boolean equalParsedStrings(String a, String b) {
        if (PatchProxy.isSupport(new Object[]{a, b}, null, changeQuickRedirect, 905367)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{a, b}, null, changeQuickRedirect, 905367);
        }
        return Boolean.parseBoolean(a) == Boolean.parseBoolean(b);
    }

    /** 使用boolean.parse解析String，再与boolean类型比较 */
    public static boolean equalStringFlag(String a, boolean b) {
        // Primitive booleans are boxed as Byte 1 or 0 for the PatchProxy argument array.
        if (PatchProxy.isSupport(new Object[]{a, new Byte(b ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 9447762)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{a, new Byte(b ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 9447762);
        }
        return Boolean.parseBoolean(a) == b;
    }

    /** 对原生类型boolean比较 */
    public static boolean equalFlags(boolean a, boolean b) {
        if (PatchProxy.isSupport(new Object[]{new Byte(a ? (byte) 1 : (byte) 0), new Byte(b ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 1416127)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{new Byte(a ? (byte) 1 : (byte) 0), new Byte(b ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 1416127);
        }
        return a == b;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
