/*
 * Wraps Android's Base64 with NO_WRAP, so encoded text has no line breaks. Null encodes to an
 * empty string and decodes to an empty array.
 */
package com.meituan.android.paybase.utils;

import android.util.Base64;

public final class Base64Utils {

    private Base64Utils() {
    }

    public static String encode(byte[] data) {
        return data == null ? "" : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return text == null ? new byte[0] : Base64.decode(text, Base64.NO_WRAP);
    }
}
