/*
 * Drops everything up to and including the first "://"; null becomes an empty string.
 */
package com.meituan.android.pay.base.utils.scheme;

public class SchemeStripper {

    public static String stripScheme(String text) {
        if (text == null) {
            return "";
        }
        int index = text.indexOf("://");
        // Index must exceed zero, so "://x" stays unchanged.
        if (index > 0) {
            text = text.substring(index + 3);
        }
        return text;
    }
}
