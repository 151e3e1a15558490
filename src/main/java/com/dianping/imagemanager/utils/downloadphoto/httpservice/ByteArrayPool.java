package com.dianping.imagemanager.utils.downloadphoto.httpservice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * ByteArrayPool is a source and repository of <code>byte[]</code> objects.
 * Its purpose is to supply those buffers to consumers who need to use them for a short period of time and then dispose of them.
 */
public class ByteArrayPool {
    /**
     * The buffer pool, arranged both by last use and by buffer size
     */
    public List<byte[]> recentBuffers;
    /**
     * Holds the same buffers as recentBuffers, sorted by ascending length; both lists must be
     * changed together.
     */
    public List<byte[]> buffersBySize;

    /**
     * The total size of the buffers in the pool
     */
    public int currentSize;

    /**
     * The maximum aggregate size of the buffers in the pool
     */
    public int sizeLimit;

    /**
     * Compares buffers by size
     */
    public static final Comparator<byte[]> SIZE_COMPARATOR = new Comparator<byte[]>() {
        @Override
        public int compare(byte[] lhs, byte[] rhs) {
            // Subtracting lengths cannot overflow, since array lengths are never negative.
            return lhs.length - rhs.length;
        }
    };

    /**
     * @param sizeLimit
     *            the maximum size of the pool, in bytes
     */
    public ByteArrayPool(int sizeLimit) {
        recentBuffers = new LinkedList<byte[]>();
        buffersBySize = new ArrayList<byte[]>(64);
        currentSize = 0;

        this.sizeLimit = sizeLimit;
    }

    /**
     * Returns a buffer from the pool if one is available in the requested size, or allocates a new one if a pooled one
     * is not available.
     *
     * @param len
     *            the minimum size, in bytes, of the requested buffer. The returned buffer may be larger.
     * @return a byte[] buffer is always returned.
     */
    public synchronized byte[] getBuffer(int len) {
        for (int i = 0; i < buffersBySize.size(); i++) {
            byte[] buf = buffersBySize.get(i);
            // The list is sorted, so the first match is the smallest pooled buffer that fits.
            if (buf.length >= len) {
                currentSize -= buf.length;
                // The buffer leaves both lists and the size count, so it is never handed out
                // twice.
                buffersBySize.remove(i);
                recentBuffers.remove(buf);
                return buf;
            }
        }

        // Nothing fits, so a new buffer is allocated; it enters the pool only once it is returned.
        return new byte[len];
    }

    /**
     * Returns a buffer to the pool, throwing away old buffers if the pool would exceed its allotted size.
     *
     * @param buf
     *            the buffer to return to the pool.
     */
    public synchronized void returnBuffer(byte[] buf) {
        // A buffer larger than the whole limit is dropped rather than kept and trimmed at once.
        if (buf == null || buf.length > sizeLimit) {
            return;
        }

        recentBuffers.add(buf);
        int pos = Collections.binarySearch(buffersBySize, buf, SIZE_COMPARATOR);
        if (pos < 0) {
            // binarySearch returns -(insertion point) - 1 when no match exists; for example -3
            // becomes index 2, which keeps the list sorted.
            pos = -pos - 1;
        }

        buffersBySize.add(pos, buf);
        currentSize += buf.length;
        trimToSize();
    }

    /**
     * Removes buffers from the pool until it is under its size limit.
     */
    public final synchronized void trimToSize() {
        while (currentSize > sizeLimit) {
            // The oldest returned buffer is removed first, so recently used buffers stay longest.
            byte[] buf = recentBuffers.remove(0);
            buffersBySize.remove(buf);
            currentSize -= buf.length;
        }
    }

}
