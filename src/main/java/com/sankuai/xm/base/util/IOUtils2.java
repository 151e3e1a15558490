/*
 * Stream helpers: closing that logs failures instead of throwing, and copying an input stream into
 * an output stream through a byte buffer until end of stream, reporting the number of bytes
 * copied.
 */
package com.sankuai.xm.base.util;

import com.sankuai.xm.log.Logger;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtils2 {
    public static final String CLASS_NAME = "IOUtils";

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null)
            return;
        try {
            closeable.close();
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    public static long copyWithBuffer(InputStream input, OutputStream output, byte[] buffer) throws IOException {
        // Reads until read returns -1 and writes exactly the n bytes read each pass. Neither
        // stream is flushed or closed here.
        long count = 0;
        int n = -1;
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    public static int copy(InputStream input, OutputStream output) throws IOException {
        long count = copyLong(input, output);
        // Counts above Integer.MAX_VALUE return -1 rather than a wrapped negative value. The bytes
        // have still been copied in full.
        if (count > 2147483647L) {
            return -1;
        }
        return (int) count;
    }

    public static long copyLong(InputStream input, OutputStream output) throws IOException {
        return copyWithBuffer(input, output, new byte[4096]);
    }
}
