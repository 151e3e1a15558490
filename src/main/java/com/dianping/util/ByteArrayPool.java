package com.dianping.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps returned byte arrays, up to sizeLimit bytes in all, and hands out the smallest one that
 * fits; the oldest arrays are dropped first when the pool is full.
 */
public class ByteArrayPool {

    public final List<byte[]> buffers = new ArrayList<>();
    public final int sizeLimit;
    public int currentSize;

    public ByteArrayPool(int sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    /** A buffer of at least len bytes: a pooled one that fits, or a new one. */
    public synchronized byte[] obtain(int len) {
        byte[] best = null;
        for (byte[] buf : buffers) {
            if (buf.length >= len && (best == null || buf.length < best.length)) {
                best = buf;
            }
        }
        if (best == null) {
            return new byte[len];
        }
        buffers.remove(best);
        currentSize -= best.length;
        return best;
    }

    /** Gives buf back to the pool; a buffer larger than the whole pool is dropped. */
    public synchronized void release(byte[] buf) {
        if (buf == null || buf.length > sizeLimit) {
            return;
        }
        buffers.add(buf);
        currentSize += buf.length;
        while (currentSize > sizeLimit) {
            currentSize -= buffers.remove(0).length;
        }
    }
}
