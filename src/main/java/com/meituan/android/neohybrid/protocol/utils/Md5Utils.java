/*
 * Hashes text as UTF-8 with MD5 into 32 lowercase hex characters, and derives short random ids
 * from that hash.
 */
package com.meituan.android.neohybrid.protocol.utils;

import java.security.MessageDigest;
import java.util.UUID;

public final class Md5Utils {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private Md5Utils() {
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            char[] chars = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // Each byte becomes two nibbles, and the mask drops the sign bits that >> shifts
                // in, so byte 0xA7 (-89) gives 'a' then '7'.
                chars[i * 2] = HEX[(digest[i] >> 4) & 0xf];
                chars[i * 2 + 1] = HEX[digest[i] & 0xf];
            }
            return new String(chars);
        } catch (Exception e) {
            // Any failure, a null text included, gives an empty string.
            return "";
        }
    }

    /**
     * A new 16-character hex id on every call, e.g. for a trace id or a container id.
     */
    public static String generateShortId() {
        // A random UUID plus nanoTime is hashed, and the middle 16 of the 32 hex characters are
        // kept.
        return md5(UUID.randomUUID().toString() + System.nanoTime()).substring(8, 24);
    }
}
