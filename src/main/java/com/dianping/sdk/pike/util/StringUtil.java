package com.dianping.sdk.pike.util;

/**
 * String checks of the Pike SDK.
 */
public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
