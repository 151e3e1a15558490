/*
 * Thin entry point to a disk cache whose state lives in a Journal built from a directory path and
 * a maximum capacity. Writing goes through edit, which returns the journal's Editor for a key, and
 * reading goes through get, which returns its Snapshot. Both calls simply delegate, so locking,
 * eviction and missing-key behaviour all belong to Journal. Each method first defers to a Robust
 * patch when one is registered.
 */
package com.meituan.android.diskcache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DiskCache {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created once in the constructor and shared by every edit and get call on this instance.
     */
    public Journal journal;

    /**
     * Write side of one entry: typed values or a raw stream, finished by commit, abort, detach or
     * close.
     */
    public interface Editor {
        void writeLong(long value) throws IOException;

        void writeInt(int value) throws IOException;

        void write(byte[] bs) throws IOException;

        /**
         * Writes count bytes of the array from offset on, as DiskResponseCache passes them.
         */
        void writeRange(byte[] bs, int offset, int count) throws IOException;

        void writeUtf8(String value) throws IOException;

        OutputStream outputStream();

        void detach() throws IOException;

        void commit() throws IOException;

        void abort() throws IOException;

        void close() throws IOException;
    }

    /**
     * Read side of one entry: typed reads that parallel the Editor's writes, plus a raw stream,
     * released by close.
     */
    public interface Snapshot {
        int readInt() throws IOException;

        long readLong() throws IOException;

        int read(byte[] bs) throws IOException;

        int readRange(byte[] bs, int offset, int length) throws IOException;

        String readUtf8LineStrict() throws IOException;

        InputStream inputStream();

        void close() throws IOException;
    }

    public DiskCache(String dirPath, long maxCapacity) {
        if (PatchProxy.isSupport(new Object[]{dirPath, maxCapacity}, this, changeQuickRedirect, 8312354)) {
            PatchProxy.accessDispatch(new Object[]{dirPath, maxCapacity}, this, changeQuickRedirect, 8312354);
            return;
        }
        journal = new Journal(dirPath, maxCapacity);
    }

    /**
     * Static factory with the same effect as the constructor; each call makes a new DiskCache with
     * its own Journal.
     */
    public static DiskCache create(String dirPath, long maxCapacity) {
        if (PatchProxy.isSupport(new Object[]{dirPath, maxCapacity}, null, changeQuickRedirect, 11041265)) {
            return (DiskCache) PatchProxy.accessDispatch(new Object[]{dirPath, maxCapacity}, null, changeQuickRedirect, 11041265);
        }
        return new DiskCache(dirPath, maxCapacity);
    }

    public Editor edit(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 15569447)) {
            return (Editor) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 15569447);
        }
        return journal.edit(key);
    }

    /**
     * Returns the journal's result for the key unchanged, as edit does for writes.
     */
    public Snapshot get(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 1143732)) {
            return (Snapshot) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 1143732);
        }
        return journal.get(key);
    }
}
