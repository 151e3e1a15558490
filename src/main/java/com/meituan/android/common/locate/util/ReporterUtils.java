/*
 * Gzips a byte array in memory for the reporters.
 */
package com.meituan.android.common.locate.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * Helpers of the locate sdk's reporters.
 */
public class ReporterUtils {
    /** The bytes gzipped. */
    public static byte[] gz(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(data);
        // Closing finishes the gzip stream and writes its trailer, so the bytes must be read only
        // after it.
        gzip.close();
        return out.toByteArray();
    }
}
