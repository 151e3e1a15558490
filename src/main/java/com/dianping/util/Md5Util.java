/*
 * Hashes a file by streaming it in 8 KB chunks through MessageDigest, then toHex writes each
 * digest byte as two lower-case hex digits. Any open, read or digest failure turns into null.
 */
package com.dianping.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5 sums as lower-case hex.
 */
public class Md5Util {

    /** The MD5 of the file at path, or null when it can't be read. */
    public static String getFileMd5(String path) {
        if (path == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            return toHex(digest.digest());
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The high nibble comes first and is masked after the shift so a negative byte's sign
            // bits drop out: byte -1 (0xFF) gives "f" then "f", and byte 10 gives "0a".
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
