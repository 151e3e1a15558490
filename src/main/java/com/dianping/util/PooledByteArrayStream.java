/*
 * A ByteArrayOutputStream whose backing buffer is borrowed from a ByteArrayPool and handed back to
 * it rather than left for the garbage collector. Each write first calls ensureCapacity, which
 * swaps buf for a larger pooled array before the superclass writes into it. close and finalize
 * return the current buffer to the pool.
 */
package com.dianping.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PooledByteArrayStream extends ByteArrayOutputStream {

    public static final int DEFAULT_SIZE = 256;

    public static ChangeQuickRedirect changeQuickRedirect;

    public ByteArrayPool pool;

    public PooledByteArrayStream(ByteArrayPool pool) {
        this(pool, DEFAULT_SIZE);
        if (PatchProxy.isSupport(new Object[]{pool}, this, changeQuickRedirect, 12656916)) {
            PatchProxy.accessDispatch(new Object[]{pool}, this, changeQuickRedirect, 12656916);
        }
    }

    public PooledByteArrayStream(ByteArrayPool pool, int size) {
        if (PatchProxy.isSupport(new Object[]{pool, new Integer(size)}, this, changeQuickRedirect, 8989087)) {
            PatchProxy.accessDispatch(new Object[]{pool, new Integer(size)}, this, changeQuickRedirect, 8989087);
            return;
        }
        this.pool = pool;
        // At least DEFAULT_SIZE bytes are requested; asking for 64 still requests 256.
        buf = pool.obtain(Math.max(size, DEFAULT_SIZE));
    }

    @Override
    public synchronized void write(int oneByte) {
        if (PatchProxy.isSupport(new Object[]{new Integer(oneByte)}, this, changeQuickRedirect, 9922225)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(oneByte)}, this, changeQuickRedirect, 9922225);
            return;
        }
        ensureCapacity(1);
        super.write(oneByte);
    }

    @Override
    public synchronized void write(byte[] buffer, int offset, int len) {
        if (PatchProxy.isSupport(new Object[]{buffer, new Integer(offset), new Integer(len)}, this, changeQuickRedirect, 13674397)) {
            PatchProxy.accessDispatch(new Object[]{buffer, new Integer(offset), new Integer(len)}, this, changeQuickRedirect, 13674397);
            return;
        }
        ensureCapacity(len);
        super.write(buffer, offset, len);
    }

    @Override
    public void close() throws IOException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6095650)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6095650);
            return;
        }
        pool.release(buf);
        // Clearing buf after release stops this stream from touching an array the pool may lend to
        // another user.
        buf = null;
        super.close();
    }

    public final void ensureCapacity(int more) {
        if (PatchProxy.isSupport(new Object[]{new Integer(more)}, this, changeQuickRedirect, 4519918)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(more)}, this, changeQuickRedirect, 4519918);
            return;
        }
        // Nothing changes while the pending bytes fit; for example count 250, buf length 256 and
        // more 4 return here.
        if (count + more <= buf.length) return;

        // Otherwise double the needed size: count 250 plus more 10 requests 520 bytes, so a run of
        // small writes does not swap arrays each time; the old array is released only after its
        // first count bytes are copied.
        byte[] tmp = pool.obtain((count + more) * 2);
        System.arraycopy(buf, 0, tmp, 0, count);
        pool.release(buf);
        buf = tmp;
    }

    @Override
    public void finalize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12167569)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12167569);
            return;
        }
        pool.release(buf);
    }
}
