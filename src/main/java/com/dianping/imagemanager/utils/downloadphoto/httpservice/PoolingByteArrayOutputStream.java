/*
 * Collects written bytes like ByteArrayOutputStream, but takes its backing arrays from a
 * ByteArrayPool and hands them back when outgrown, closed or finalized. Each write first calls
 * ensureCapacity. When space runs short, it swaps in a pooled array and copies over the bytes
 * already written.
 */
package com.dianping.imagemanager.utils.downloadphoto.httpservice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Pooling replacement for ByteArrayOutputStream
 */
public class PoolingByteArrayOutputStream extends ByteArrayOutputStream {
    public ByteArrayPool pool;

    public static final int DEFAULT_BUFFER_SIZE = 256;

    /**
     * Ensure that the buffer size is sufficient to write len bytes
     */
    public final void ensureCapacity(int len) {
        byte[] buf;

        if (count + len <= this.buf.length) {
            return;
        }

        // Asking for double the needed length makes growth less frequent. For example, count 200
        // plus len 100 requests at least 600 bytes, and the pool may return a larger array.
        buf = pool.getBuffer((count + len) * 2);
        System.arraycopy(this.buf, 0, buf, 0, count);

        pool.returnBuffer(this.buf);
        this.buf = buf;
    }

    /**
     * Constructor. Allocates a buffer from the pool
     */
    public PoolingByteArrayOutputStream(ByteArrayPool pool) {
        this(pool, DEFAULT_BUFFER_SIZE);
    }

    public PoolingByteArrayOutputStream(ByteArrayPool pool, int size) {
        this.pool = pool;

        buf = pool.getBuffer(Math.max(size, DEFAULT_BUFFER_SIZE));
    }

    @Override
    public void close() throws IOException {
        pool.returnBuffer(buf);

        // Nulling buf after returning it means a later finalize passes null, which returnBuffer
        // ignores, rather than the same array a second time.
        buf = null;
        super.close();
    }

    /**
     * Ensure we return the buffer!
     */
    @Override
    public void finalize() throws Throwable {
        pool.returnBuffer(buf);
        super.finalize();
    }

    /**
     * Standard ByteArrayOutputStream interface
     */
    @Override
    public synchronized void write(byte[] buffer, int offset, int len) {
        ensureCapacity(len);
        super.write(buffer, offset, len);
    }

    /**
     * Standard ByteArrayOutputStream interface
     */
    @Override
    public synchronized void write(int oneByte) {
        ensureCapacity(1);
        super.write(oneByte);
    }

}
