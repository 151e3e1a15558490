/*
 * Hashes byte arrays or UTF-8 strings with a named MessageDigest algorithm and renders the result
 * as two hex digits per byte, optionally separated and upper-cased. digestString feeds
 * digestToHex, which calls digest.
 */
package com.sankuai.meituan.mapfoundation.security;

import android.text.TextUtils;

import com.sankuai.meituan.mapfoundation.logcenter.LogCenter;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 消息摘要工具类
 *
 */
public final class DigestUtils {

    /**
     * MD5算法
     */
    public static final String MD5 = "MD5";

    /**
     * SHA-1 算法
     */
    public static final String SHA1 = "SHA1";

    /**
     * SHA-256 算法
     */
    public static final String SHA_256 = "SHA-256";

    public static byte[] digest(byte[] data, String algorithm) {
        byte[] digest;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            messageDigest.update(data);
            digest = messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            LogCenter.log(e.getMessage());
            // An unknown algorithm yields an empty array, which digestToHex turns into "".
            digest = new byte[0];
        }
        return digest;
    }

    public static String digestToHex(byte[] data, String algorithm, String separator, boolean upperCase) {
        if (data == null) {
            // This check keeps a null array from reaching MessageDigest.update.
            return "";
        }
        byte[] digest = digest(data, algorithm);
        StringBuilder hashSb = new StringBuilder();
        for (int i = 0; i < digest.length; i++) {
            // Formatting a byte with %02x prints its unsigned value, so (byte) -1 becomes "ff".
            hashSb.append(String.format(upperCase ? "%02X" : "%02x", digest[i]));
            // The separator goes only between bytes and is dropped when it is null or empty; bytes
            // 0x0A and 0xFF with ":" and upperCase give "0A:FF".
            if (i < digest.length - 1 && !TextUtils.isEmpty(separator)) {
                hashSb.append(separator);
            }
        }
        return hashSb.toString();
    }

    public static String digestString(String original, String algorithm, String separator, boolean upperCase) {
        // A null original throws NullPointerException here, before the null check in digestToHex
        // is reached.
        return digestToHex(original.getBytes(StandardCharsets.UTF_8), algorithm, separator, upperCase);
    }

}
