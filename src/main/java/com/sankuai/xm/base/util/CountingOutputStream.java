package com.sankuai.xm.base.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * OutputStream 统计类
 */
public class CountingOutputStream extends FilterOutputStream {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Public and unsynchronized. It counts only bytes written through this wrapper.
     */
    public long bytesWritten;

    /**
     * Wraps another output stream, counting the number of
     * bytes written.
     *
     * @param out the output stream to be wrapped
     */
    public CountingOutputStream(final OutputStream out) {
        super(out);
        if(PatchProxy.isSupport(new Object[]{out}, this, changeQuickRedirect, 14192446)){
            PatchProxy.accessDispatch(new Object[]{out}, this, changeQuickRedirect, 14192446);
        }
    }

    /**
     * Returns the number of bytes written.
     *
     * @return the number of written bytes
     */
    public long getBytesWritten() {
        return bytesWritten;
    }

    /**
     * See the general contract of the <code>write</code>
     * method of <code>OutputStream</code>.
     * Increments the count of number of bytes written.
     *
     * @param bts the data.
     * @param off the start offset in the data.
     * @param len the number of bytes to write.
     * @throws IOException if an I/O error occurs.
     */
    @Override
    public void write(final byte[] bts, final int off, final int len) throws IOException {
        if(PatchProxy.isSupport(new Object[]{bts, new Integer(off), new Integer(len)}, this, changeQuickRedirect, 11061585)){
            PatchProxy.accessDispatch(new Object[]{bts, new Integer(off), new Integer(len)}, this, changeQuickRedirect, 11061585);
            return;
        }
        // Delegates the whole range directly. FilterOutputStream's default would loop through
        // write(int), which would count every byte a second time.
        out.write(bts, off, len);
        // Counted only after the write returns, so a throwing write leaves the count unchanged.
        // Adds len as requested.
        bytesWritten += len;
    }

    /**
     * See the general contract of the <code>write</code>
     * method of <code>OutputStream</code>.
     * Increments the count of number of bytes written.
     *
     * @param b the data.
     * @throws IOException if an I/O error occurs.
     */
    @Override
    public void write(final int b) throws IOException {
         if(PatchProxy.isSupport(new Object[]{new Integer(b)}, this, changeQuickRedirect, 13381533)){
             PatchProxy.accessDispatch(new Object[]{new Integer(b)}, this, changeQuickRedirect, 13381533);
             return;
         }
        out.write(b);
        bytesWritten += 1;
    }

    @Override
    public void close() throws IOException {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4969149)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4969149);
            return;
        }
        // Closes the wrapped stream directly, without FilterOutputStream's flush before close.
        out.close();
    }
}
