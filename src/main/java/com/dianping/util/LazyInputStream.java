/*
 * Wraps a stream that is opened only when first needed. The first read, skip or available calls
 * createStream through the synchronized inputStream() and keeps the result in delegate. A failure
 * to open is stored and thrown again on every later access. Mark and reset are emulated by
 * reopening: reset closes and drops the delegate, so the next access starts a fresh stream from
 * the beginning.
 */
package com.dianping.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.io.InputStream;

/**
 * A facade stream that delays the actual open of the underlying stream.
 */
public abstract class LazyInputStream extends InputStream {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until first use and again after reset; after close it still points at the closed
     * stream.
     */
    public InputStream delegate;
    /**
     * Never cleared once set, not even by reset, so a failed stream stays failed.
     */
    public IOException error;

    /**
     * Called at first use and again after every reset, so each call must open a new stream
     * positioned at the start.
     */
    public abstract InputStream createStream() throws IOException;

    @Override public void close() throws IOException {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3287584)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3287584);
            return;
        }

        // A stream that was never opened is closed without calling createStream.
        if (delegate == null) return;
        inputStream().close();
    }

    public final synchronized InputStream inputStream() throws IOException {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11432934)) {
            return (InputStream) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11432934);
        }

        if (error != null) throw error;
        if (delegate == null) {
            try {
                // The lock makes concurrent first reads share one createStream call instead of
                // each opening its own stream.
                delegate = createStream();
            } catch (IOException e) {
                error = e;
                throw e;
            }
        }
        return delegate;
    }

    @Override public int read() throws IOException {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5996306)) {
            return (Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5996306);
        }

        return inputStream().read();
    }

    /**
     * No position is recorded and readLimit is ignored; reset always returns to the very start.
     */
    @Override public void mark(int readLimit) {
    }

    @Override public synchronized void reset() throws IOException {
        // The old delegate is closed and dropped, and the next read calls createStream
        // again for a fresh stream from the beginning.
        InputStream old = delegate;
        delegate = null;
        if (old != null) old.close();
    }

    @Override public boolean markSupported() {
        return true;
    }

    @Override public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        Object[] args = {buffer, new Integer(byteOffset), new Integer(byteCount)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5760679)) {
            return (Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5760679);
        }

        return inputStream().read(buffer, byteOffset, byteCount);
    }

    @Override public int read(byte[] buffer) throws IOException {
        Object[] args = {buffer};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2669115)) {
            return (Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2669115);
        }

        return inputStream().read(buffer);
    }

    @Override public long skip(long byteCount) throws IOException {
        Object[] args = {new Long(byteCount)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1843291)) {
            return (Long) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1843291);
        }

        // skip and available also open the stream if needed, so calling available on a fresh
        // instance can throw the open error.
        return inputStream().skip(byteCount);
    }

    @Override public int available() throws IOException {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2705789)) {
            return (Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2705789);
        }

        return inputStream().available();
    }
}
