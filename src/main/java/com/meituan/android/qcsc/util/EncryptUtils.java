package com.meituan.android.qcsc.util;

import android.util.Base64;

import java.nio.charset.Charset;

public class EncryptUtils {

    /**
     * Encodes the text for transport (UTF-8, then Base64 without line breaks); null stays null.
     */
    public static String encrypt(String raw) {
        if (raw == null) {
            return null;
        }
        return Base64.encodeToString(raw.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
