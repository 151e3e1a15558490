package com.sankuai.meituan.mapfoundation.security;

import android.text.TextUtils;
import android.util.Base64;

import java.util.Arrays;

/**
 * 字符串编解码
 *
 */
public final class StringCodec {

    public static final int KEY_LENGTH = 32;

    /**
     * 从右开始填充字符
     *
     * @param text      源字符串
     * @param length    新字符串的长度
     * @param paddingCh 用于填充的字符
     * @return 填充后的新字符串
     */
    public static String padRight(String text, int length, char paddingCh) {
        if (text == null) {
            return null;
        }
        int padSize = length - text.length();
        if (padSize <= 0) {
            return text;
        }
        if (padSize > 8192) {
            return padRightPattern(text, length, String.valueOf(paddingCh));
        }
        char[] paddingArr = new char[padSize];
        Arrays.fill(paddingArr, paddingCh);
        return text.concat(new String(paddingArr));
    }

    /**
     * 从右开始填充字符模式
     *
     * @param text        源字符串
     * @param length      新字符串的长度
     * @param paddingText 用于填充的字符串，为null或空时默认为空格
     * @return 填充后的新字符串
     */
    public static String padRightPattern(String text, int length, String paddingText) {
        if (text == null) {
            return null;
        }
        if (TextUtils.isEmpty(paddingText)) {
            paddingText = " ";
        }
        int patternLen = paddingText.length();
        int padSize = length - text.length();
        if (padSize <= 0) {
            return text;
        }
        if (patternLen == 1 && padSize <= 8192) {
            return padRight(text, length, paddingText.charAt(0));
        }
        if (padSize == patternLen) {
            return text.concat(paddingText);
        }
        if (padSize < patternLen) {
            return text.concat(paddingText.substring(0, padSize));
        }
        char[] paddingArr = new char[padSize];
        char[] patternArr = paddingText.toCharArray();
        for (int i = 0; i < padSize; i++) {
            paddingArr[i] = patternArr[i % patternLen];
        }
        return text.concat(new String(paddingArr));
    }

    /**
     * Formats a new key to use in AES 256 GCM No Padding algorithm.
     * The key is padded with '0' or cut to 32 characters, then its two halves are swapped.
     *
     * @param key The source key
     * @return The new key
     */
    public static String formatKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        int keyLength = key.length();
        if (keyLength < KEY_LENGTH) {
            key = padRight(key, KEY_LENGTH, '0');
        } else if (keyLength > KEY_LENGTH) {
            key = key.substring(0, KEY_LENGTH);
        }
        return key.substring(KEY_LENGTH / 2) + key.substring(0, KEY_LENGTH / 2);
    }

    public static byte[] decodeBase64(String text) {
        return TextUtils.isEmpty(text) ? null : Base64.decode(text, Base64.NO_WRAP);
    }

    public static String encodeBase64(byte[] data) {
        return data != null ? Base64.encodeToString(data, Base64.NO_WRAP) : null;
    }

}
