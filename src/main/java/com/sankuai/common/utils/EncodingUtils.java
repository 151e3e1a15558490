package com.sankuai.common.utils;

import android.util.Base64;

public final class EncodingUtils {

    private EncodingUtils() {
    }

    /**
     * The bytes of a Base64 text.
     */
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
