/*
 * Hashes bytes with MD5 and returns 32 lower-case hex digits.
 */
package com.meituan.android.qcsc.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {

    /**
     * The MD5 of the bytes as lower-case hex.
     */
    public static String hash(byte[] bytes) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] result = digest.digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : result) {
                // The 0xff mask gives an int from 0 to 255, so a byte of -1 prints as ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Without MD5 the result is the decimal Arrays.hashCode instead.
            return String.valueOf(java.util.Arrays.hashCode(bytes));
        }
    }
}
