/*
 * Null-tolerant equality and hashing helpers; equalsSafe(null, null) is true and equalsSafe(null,
 * x) is false.
 */
package com.meituan.msc.utils;

import java.util.Arrays;

public class ObjectUtils {
    public static boolean equalsSafe(Object obj1, Object obj2) {
        return obj1 == obj2 || obj1 != null && obj1.equals(obj2);
    }

    public static int hashAll(Object... obj) {
        return Arrays.hashCode(obj);
    }
}
