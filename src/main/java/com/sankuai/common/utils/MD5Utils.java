package com.sankuai.common.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * md5 digests as lower-case hex.
 */
public class MD5Utils {

    /**
     * The md5 of the bytes, 32 hex digits; null for null input.
     */
    public static String md5(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    public static String md5(String text) {
        return text == null ? null : md5(text.getBytes());
    }
}
