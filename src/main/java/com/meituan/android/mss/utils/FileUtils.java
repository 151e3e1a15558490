/*
 * Static helpers that Base64-encode bytes, look up a MIME type from a file name, compute MD5
 * digests of an in-memory stream or a file, and copy one stream into another with optional
 * progress reports. Each method first asks PatchProxy whether a replacement is registered under
 * changeQuickRedirect, and if so returns that result instead of running its own body. The digest
 * and copy methods close the streams they are given, swallow exceptions, and signal failure by
 * returning null or false. copyStream is copyStreamWithProgress with no length and no callback.
 */
package com.meituan.android.mss.utils;

import android.util.Base64;

import com.meituan.android.mss.net.UploadCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.security.MessageDigest;

public class FileUtils {

    /**
     * Returns null for null input. NO_WRAP leaves line terminators out, so the result is one
     * unbroken line. The time spent encoding is logged.
     */
    public static String encodeBase64(byte[] data) {
        // If a patch is registered for this method, its result is returned and the body below is
        // skipped; the same guard opens every method here.
        if (PatchProxy.isSupport(new Object[]{data}, null, changeQuickRedirect, 1178957)) {
            return (String) PatchProxy.accessDispatch(new Object[]{data}, null, changeQuickRedirect, 1178957);
        }

        if (data == null) {
            return null;
        }
        long time = System.currentTimeMillis();
        String base64 = Base64.encodeToString(data, Base64.NO_WRAP);
        MssLogger.log("FileUtils", "msg base64 during : " + (System.currentTimeMillis() - time) + "ms");
        return base64;
    }

    public static String getContentType(String filename) {
        if (PatchProxy.isSupport(new Object[]{filename}, null, changeQuickRedirect, 12615714)) {
            return (String) PatchProxy.accessDispatch(new Object[]{filename}, null, changeQuickRedirect, 12615714);
        }
        // Uses the JDK file name map, which matches on the file extension and gives null for names
        // it does not know.
        return URLConnection.getFileNameMap().getContentTypeFor(filename);
    }

    /**
     * Reads the stream to its end in 8 KB chunks and returns the 16-byte MD5 digest, or null for a
     * null stream or any failure. The stream is closed in every case after the null check, so the
     * caller cannot reuse it.
     */
    public static byte[] computeStreamMd5(ByteArrayInputStream stream) {
        if (PatchProxy.isSupport(new Object[]{stream}, null, changeQuickRedirect, 3661849)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{stream}, null, changeQuickRedirect, 3661849);
        }

        if (stream == null) {
            return null;
        }

        long time = System.currentTimeMillis();
        MessageDigest digest = null;
        byte[] buffer = new byte[8192];
        try {
            digest = MessageDigest.getInstance("MD5");

            int len;
            while ((len = stream.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            // Returning from inside try still runs the finally block, so the stream is closed and
            // the timing is logged after the digest is taken.
            return digest.digest();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            MssLogger.log("FileUtils", "file md5 during : " + (System.currentTimeMillis() - time) + "ms");
        }
        return null;
    }

    public static byte[] computeFileMd5(File file) {
        if (PatchProxy.isSupport(new Object[]{file}, null, changeQuickRedirect, 12017987)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{file}, null, changeQuickRedirect, 12017987);
        }

        // Rejects null, directories and missing paths before any stream is opened, and returns
        // null for them.
        if (file == null || !file.isFile() || !file.exists()) {
            return null;
        }
        long time = System.currentTimeMillis();

        MessageDigest digest;
        FileInputStream in = null;
        byte buffer[] = new byte[8192];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            return digest.digest();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // in is still null if opening the file threw, so only a stream that was actually
                // opened gets closed.
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            MssLogger.log("FileUtils", "file md5 during : " + (System.currentTimeMillis() - time) + "ms");
        }
        return null;
    }


    /**
     * Copies in to out in 4 KB chunks and calls onProgress after each chunk with the bytes copied
     * so far and the contentLength it was given, which is only passed through. For a 10000-byte
     * input where every read fills the buffer, the callback sees 4096, 8192 and then 10000.
     * Afterward it closes in and then out.
     */
    public static boolean copyStreamWithProgress(InputStream in, OutputStream out, long contentLength, UploadCallback callback) {
        if (PatchProxy.isSupport(new Object[]{in, out, new Long(contentLength), callback}, null, changeQuickRedirect, 11597206)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{in, out, new Long(contentLength), callback}, null, changeQuickRedirect, 11597206);
        }

        // A null stream fails at once, and the other stream is left open.
        if (in == null || out == null) {
            return false;
        }
        byte[] buf = new byte[4096];
        int bufSize;
        long readLength = 0;
        try {
            while ((bufSize = in.read(buf)) != -1) {
                // readLength is a long, so progress counts past about 2 GB stay correct.
                readLength += bufSize;
                out.write(buf, 0, bufSize);
                if (callback != null) {
                    callback.onProgress(readLength, contentLength);
                }
            }
            // Flushing before returning true pushes any buffered output to its target before the
            // streams are closed.
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                in.close();
                out.close();
            } catch (IOException e) {
                // a failed close makes the whole copy count as failed
                return false;
            }
        }
    }

    public static boolean copyStream(InputStream in, OutputStream out) {
        if (PatchProxy.isSupport(new Object[]{in, out}, null, changeQuickRedirect, 3517618)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{in, out}, null, changeQuickRedirect, 3517618);
        }
        // With a length of 0 and no callback, no progress is reported.
        return copyStreamWithProgress(in, out, 0, null);
    }
    public static ChangeQuickRedirect changeQuickRedirect;
}
