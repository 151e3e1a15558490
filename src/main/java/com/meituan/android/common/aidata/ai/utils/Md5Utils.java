/*
 * Computes a file's MD5 digest by streaming its bytes through MessageDigest and formatting the
 * result as 32 lowercase hex characters.
 */
package com.meituan.android.common.aidata.ai.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * 文件的 MD5
 */
public class Md5Utils {

    /**
     * 小写十六进制的 MD5，读不了时为 null
     */
    public static String getFileMd5(File file) {
        // Try-with-resources closes the stream on every path, including the exception path.
        try (InputStream is = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Reads in 4096-byte chunks, so large files are never held in memory whole.
            byte[] buf = new byte[4096];
            int len;
            while ((len = is.read(buf)) != -1) {
                digest.update(buf, 0, len);
            }
            StringBuilder builder = new StringBuilder();
            for (byte b : digest.digest()) {
                // %02x pads each byte to two digits and maps negative bytes to unsigned. For
                // example, 0x0a gives "0a" and -1 gives "ff".
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (Exception e) {
            // Any failure returns null, including a null or missing file and an unavailable
            // algorithm.
            return null;
        }
    }
}
