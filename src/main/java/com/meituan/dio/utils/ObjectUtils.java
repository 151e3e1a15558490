/*
 * Two nulls compare equal; a null and a non-null never do.
 */
package com.meituan.dio.utils;

/**
 * Null-safe object helpers.
 */
public class ObjectUtils {

    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
}
