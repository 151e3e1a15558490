package com.sankuai.common.utils;

/**
 * Short fixed-length keys for arbitrary data.
 */
public class HashUtils {

    /**
     * The MD5 of the bytes in lower-case hex.
     */
    public static String hash(byte[] bytes) {
        return MD5Utils.md5(bytes);
    }
}
