/*
 * Compresses and decompresses whole byte arrays in memory with java.util.zip's Deflater and
 * Inflater. Both use the default zlib format, so what compress produces is what decompress reads.
 * Each static method feeds the full input at once and drains output through a 1024-byte buffer
 * into a growable ByteArrayOutputStream; the two methods share no state. A null input yields a new
 * empty array, and exceptions raised while coding are printed rather than thrown.
 */
package com.meituan.android.common.utils.mtguard;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class ZipUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ZipUtil() {
        // When PatchProxy reports a redirect for this member, the call is forwarded to it and the
        // body below is skipped; this guard recurs throughout these files.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8e29f88d9c534632c51b2c770e486a10", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8e29f88d9c534632c51b2c770e486a10", new Class[0], Void.TYPE);
        }
    }

    public static byte[] compress(byte[] data) {
        if (PatchProxy.isSupport(new Object[]{data}, null, changeQuickRedirect, true, "e6cf18c46d265edc294704589217e5ad", 4611686018427387904L, new Class[]{byte[].class}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{data}, null, changeQuickRedirect, true, "e6cf18c46d265edc294704589217e5ad", new Class[]{byte[].class}, byte[].class);
        }
        byte[] output = new byte[0];
        if (data == null) {
            return output;
        }
        Deflater compresser = new Deflater();
        compresser.reset();
        compresser.setInput(data);
        // finish marks the input as complete; without it deflate would keep waiting for more
        // input, finished() would never become true, and the loop below would not end.
        compresser.finish();
        // The input length is only a starting capacity; the stream grows if the output is larger.
        ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);
        try {
            try {
                byte[] buf = new byte[1024];
                // Each pass writes at most 1024 bytes, so a 3000-byte compressed result takes
                // three passes writing 1024, 1024 and 952 bytes.
                while (!compresser.finished()) {
                    int i = compresser.deflate(buf);
                    bos.write(buf, 0, i);
                }
                data = bos.toByteArray();
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                try {
                    bos.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            // Releases the native zlib memory held by the Deflater; the instance cannot be used
            // afterwards.
            compresser.end();
            // on failure the input is returned unchanged
            return data;
        } catch (Throwable th) {
            // Only errors reach here, because exceptions are caught above; the stream is closed
            // and the error is rethrown to the caller.
            try {
                bos.close();
            } catch (IOException e4) {
                e4.printStackTrace();
            }
            throw th;
        }
    }

    public static byte[] decompress(byte[] data) {
        if (PatchProxy.isSupport(new Object[]{data}, null, changeQuickRedirect, true, "f74d823ec02c446bc4cf18036616519b", 4611686018427387904L, new Class[]{byte[].class}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{data}, null, changeQuickRedirect, true, "f74d823ec02c446bc4cf18036616519b", new Class[]{byte[].class}, byte[].class);
        }
        byte[] output = new byte[0];
        if (data == null) {
            return output;
        }
        Inflater decompresser = new Inflater();
        decompresser.reset();
        decompresser.setInput(data);
        // Compressed length is only a starting capacity; inflated output is usually larger and the
        // stream grows to fit.
        ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);
        try {
            try {
                byte[] buf = new byte[1024];
                // Stops at the zlib end-of-stream marker; any bytes after it in the input are left
                // unread.
                while (!decompresser.finished()) {
                    int i = decompresser.inflate(buf);
                    if (i == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
                        // truncated input would otherwise never reach the end of the stream
                        throw new DataFormatException("incomplete compressed data");
                    }
                    bos.write(buf, 0, i);
                }
                data = bos.toByteArray();
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                try {
                    bos.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            // Frees the Inflater's native memory once the output has been copied out.
            decompresser.end();
            // on failure the input is returned unchanged
            return data;
        } catch (Throwable th) {
            try {
                bos.close();
            } catch (IOException e4) {
                e4.printStackTrace();
            }
            throw th;
        }
    }
}
