package com.meituan.android.common.dfingerprint.collection.utils;

import java.security.MessageDigest;

public class StringUtils {

    /**
     * The MD5 of the text as lower-case hex; "" for null text or when MD5 is missing.
     */
    public static String md5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
