/*
 * Hashes text by encoding it as UTF-8, digesting it with MD5 and printing each of the 16 digest
 * bytes as two hex digits.
 */
package com.meituan.android.paybase.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtils {

    private HashUtils() {
    }

    /**
     * The MD5 of the text as 32 lower-case hex digits.
     */
    public static String hash(String text) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder builder = new StringBuilder();
        for (byte b : digest) {
            // The & 0xff turns the signed byte into an int from 0 to 255, so -1 prints as "ff";
            // %02x pads small values, so 10 prints as "0a".
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }
}
