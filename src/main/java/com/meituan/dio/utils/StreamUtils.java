/*
 * Stream helpers: copy moves bytes through an 8 KB buffer and returns the count, and contentEquals
 * compares two streams byte by byte. Neither method closes the streams it is given.
 */
package com.meituan.dio.utils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {

    public static final int BUFFER_SIZE = 1024 * 8;

    public static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        long total = 0;
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
            total += read;
        }
        return total;
    }

    /**
     * Whether both streams hold the same bytes and end together.
     */
    public static boolean contentEquals(InputStream first, InputStream second) throws IOException {
        InputStream a = new BufferedInputStream(first);
        InputStream b = new BufferedInputStream(second);
        int ch = a.read();
        while (ch != -1) {
            if (ch != b.read()) {
                return false;
            }
            ch = a.read();
        }
        // Once the first stream ends, the two are equal only if the second ends too, so a longer
        // second stream counts as different.
        return b.read() == -1;
    }
}
