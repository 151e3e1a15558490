/*
 * Gzips a byte array in memory and returns the compressed bytes.
 */
package com.dianping.nvnetwork.tnold.zip.gzip;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * Gzip of a tunnel's packets.
 */
public class GzipUtils {

    public static byte[] compress(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        try {
            gzip.write(data);
        } finally {
            // Closing writes the gzip trailer, so the output is complete only after it; the
            // finally block runs it even when the write throws.
            gzip.close();
        }
        return out.toByteArray();
    }
}
