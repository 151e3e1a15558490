/*
 * Wraps another InputStream, forwards each call to it, and reports progress to an optional
 * StreamListener. Each read that reaches the wrapped stream passes its outcome to onRead, and a
 * close that succeeds calls onClose. While the listener is null the stream is a plain
 * pass-through. Mark, reset, skip and available are forwarded without notification, so skipped
 * bytes are never reported.
 */
package com.sankuai.meituan.retrofit2;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.io.InputStream;

public class ObservableInputStream extends InputStream {

    /**
     * Static hook checked first in every method except setListener; when PatchProxy.isSupport
     * accepts it, the result comes from PatchProxy.accessDispatch and the wrapped stream is not
     * touched.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null means no notifications. The field is read again on each read and close, so replacing it
     * mid-stream affects only later calls.
     */
    public StreamListener listener = null;

    public InputStream wrapped = null;
    public ObservableInputStream(InputStream wrapped) {
        Object[] objArr = {wrapped};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6376019)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6376019);
        } else {
            this.wrapped = wrapped;
        }
    }

    @Override
    public void close() throws IOException {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4429555)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4429555);
            return;
        }
        // The wrapped stream is closed before the listener hears of it, and if that close throws,
        // onClose is not called.
        wrapped.close();
        if (listener != null) {
            listener.onClose();
        }
    }

    @Override
    public int read() throws IOException {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1077097)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1077097)).intValue();
        }
        // Starts at -1 so that when wrapped.read throws, the finally block still notifies the
        // listener, reporting -1 as for end of stream.
        int read = -1;
        try {
            read = wrapped.read();
            return read;
        } finally {
            if (listener != null) {
                // Reports a count, not the byte value: reading byte 65 gives onRead(1), a zero
                // byte also gives 1, and end of stream gives -1.
                listener.onRead(-1 != read ? 1 : -1);
            }
        }
    }

    @Override
    public synchronized void reset() throws IOException {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10156429)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10156429);
        } else {
            wrapped.reset();
        }
    }

    @Override
    public int read(@NonNull byte[] buffer) throws IOException {
        Object[] objArr = {buffer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9764975)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9764975)).intValue();
        }
        // The listener gets the exact count returned, or -1 if the wrapped read throws.
        int read = -1;
        try {
            read = wrapped.read(buffer);
            return read;
        } finally {
            if (listener != null) {
                listener.onRead(read);
            }
        }
    }

    @Override
    public int read(@NonNull byte[] buffer, int offset, int count) throws IOException {
        Object[] objArr = {buffer, Integer.valueOf(offset), Integer.valueOf(count)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14434530)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14434530)).intValue();
        }
        // Same reporting as read(byte[]). Offset and count are passed through unchecked, so a
        // bounds error from the wrapped stream reaches the listener as -1 before it propagates.
        int read = -1;
        try {
            read = wrapped.read(buffer, offset, count);
            return read;
        } finally {
            if (listener != null) {
                listener.onRead(read);
            }
        }
    }

    /**
     * Has no patch check; it may be called at any time, including with null to stop notifications.
     */
    public void setListener(StreamListener listener2) {
        listener = listener2;
    }

    @Override
    public int available() throws IOException {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Like mark, markSupported and skip below, only forwards to the wrapped stream and sends
        // nothing to the listener.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13142137) ? ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13142137)).intValue() : wrapped.available();
    }

    @Override
    public void mark(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16724537)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16724537);
        } else {
            wrapped.mark(i);
        }
    }

    @Override
    public boolean markSupported() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16393551) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16393551)).booleanValue() : wrapped.markSupported();
    }

    @Override
    public long skip(long n) throws IOException {
        Object[] objArr = {Long.valueOf(n)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3479130) ? ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3479130)).longValue() : wrapped.skip(n);
    }
}
