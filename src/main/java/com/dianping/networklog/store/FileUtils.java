/*
 * Static helpers that read a whole file as text, write text over a file, close streams without
 * throwing, and compute a file's MD5 as hex. Each I/O method opens its own stream and closes it
 * through closeQuietly in a finally block, and signals failure by returning null or doing nothing
 * instead of throwing.
 */
package com.dianping.networklog.store;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;

public final class FileUtils {

    public static boolean enabled = true;

    /**
     * 读取整个文件内容，读取不完整或出错时返回null
     */
    public static String readFile(File file) {
        String res = null;
        if (file == null) {
            return res;
        }

        byte[] output = null;
        int readCount;
        int readCountTotal = 0;
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            // The buffer is sized from the file length seen at open time, and the loop runs until
            // exactly that many bytes have arrived.
            int bufferSize = (int) (file.length());
            byte[] buffer = new byte[bufferSize];
            while (bufferSize > 0) {
                // Each read fills from the current offset, so a 10-byte file read as 6 then 4
                // bytes lands contiguously and ends with bufferSize at zero.
                readCount = inputStream.read(buffer, readCountTotal, bufferSize);
                if (readCount == -1) {
                    // Reaching end of stream before the buffer is full means the file held fewer
                    // bytes than reported; the finally block still closes the stream.
                    return null;
                }
                readCountTotal += readCount;
                bufferSize -= readCount;
            }
            output = buffer;

        } catch (IOException ioe) {
        } finally {
            closeQuietly(inputStream);
        }

        if (output != null) {
            // Decoded with the platform default charset, the same one writeFile encodes with.
            res = new String(output);
        }
        return res;
    }

    public static void closeQuietly(final Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (final IOException ioe) {
                // ignore
            }
        }
    }

    public static void writeFile(File file, String content) {
        if (file == null) {
            return;
        }

        FileOutputStream output = null;
        try {
            // Opening without append replaces any existing content.
            output = new FileOutputStream(file);
            byte[] logBytes = content.getBytes();
            output.write(logBytes);
        } catch (IOException ioe) {
        } finally {
            closeQuietly(output);
        }
    }

    public static String md5Of(File file) {
        int bufferSize = 4096;
        byte[] buffer = new byte[bufferSize];
        if (file == null) {
            return null;
        }
        FileInputStream inputStream = null;
        String result = null;
        try {
            if (!file.exists() || !file.isFile()) {
                return null;
            }
            inputStream = new FileInputStream(file);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }

            // Signum 1 makes the digest bytes read as a non-negative number, so formatting yields
            // plain hex with no minus sign.
            BigInteger bigInteger = new BigInteger(1, digest.digest());
            // Zero-padded so the result is always 32 characters.
            result = String.format("%032x", bigInteger);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(inputStream);
        }
        return result;
    }

}
