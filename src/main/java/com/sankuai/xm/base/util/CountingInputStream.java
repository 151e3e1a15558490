/*
 * Wraps another stream and keeps a running total of the bytes its reads return; read(byte[]) goes
 * through FilterInputStream to the overridden three-argument read, so it is counted too.
 */
package com.sankuai.xm.base.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * InputStream 统计类: counts the bytes read through it (skipped bytes are not counted).
 */
public class CountingInputStream extends FilterInputStream {
    public long bytesRead;

    public CountingInputStream(InputStream in) {
        super(in);
    }

    public long getBytesRead() {
        return bytesRead;
    }

    @Override
    public int read() throws IOException {
        int b = super.read();
        // The value -1 marks end of stream and is not a byte.
        if (b != -1) {
            bytesRead++;
        }
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int count = super.read(b, off, len);
        // A count of -1 at end of stream would otherwise lower the total.
        if (count > 0) {
            bytesRead += count;
        }
        return count;
    }
}
