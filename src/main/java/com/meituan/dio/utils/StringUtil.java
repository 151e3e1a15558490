/*
 * True for null and for a zero-length sequence; whitespace counts as content.
 */
package com.meituan.dio.utils;

public class StringUtil {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
