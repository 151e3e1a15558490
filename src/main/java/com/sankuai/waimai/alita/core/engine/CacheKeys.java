/*
 * Builds string keys for engine entries: an MD5 hex digest of a name, a prefixed form with hyphens
 * turned to underscores, and removal of a six-character prefix.
 */
package com.sankuai.waimai.alita.core.engine;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CacheKeys {
    public final static String PREFIX = "Alita";

    /**
     * Hashes the platform-default bytes of the name and writes each digest byte as two lowercase
     * hex digits, giving 32 characters.
     */
    public static String md5(String bundleName) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(bundleName.getBytes());
            byte[] messageDigestMD5 = messageDigest.digest();
            StringBuilder stringBuilder = new StringBuilder();
            for (byte bytes : messageDigestMD5) {
                String str = Integer.toHexString(bytes & 0xFF);
                // Pads single-digit values: byte 0x0A gives "a", which becomes "0a".
                while (str.length() < 2) {
                    str = "0" + str;
                }
                stringBuilder.append(str);
            }
            return stringBuilder.toString();
        } catch (NoSuchAlgorithmException exception) {
        }
        return "";
    }


    /**
     * Returns the key unchanged when it has fewer than six characters, because the out-of-range
     * substring throws and is swallowed.
     */
    public static String stripPrefix(String key) {
        String str = key;
        try {
            // drops the leading "Alita_"
            str = key.substring(6);
        } catch (Exception e) {
        }
        return str;
    }

    /**
     * For example, "home-feed" becomes "Alita_home_feed".
     */
    public static String prefixName(String key) {
        return PREFIX + "_" + key.replaceAll("-", "_");
    }
}
