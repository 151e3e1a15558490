/*
 * Exposes the current chunk of a YogaParentCallback as an InputStream, reading from getData() up
 * to getSize(). setChunk swaps in a new chunk, restarting the position at 0 and adding its size to
 * totalBytes, while read() and skip() advance chunkPosition and bytesRead under the same monitor.
 * Once the current chunk is used up, reads report end of stream until the next setChunk supplies
 * more data.
 */
package com.squareup.picasso.progressive;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.io.InputStream;

public class ProgressiveImageStream extends InputStream {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Running count of bytes consumed through read() and skip() across every chunk; totalBytes is
     * the running sum of sizes of chunks accepted by setChunk.
     */
    public long bytesRead;
    /**
     * Volatile so the unsynchronized getters see the chunk last stored by setChunk.
     */
    public volatile YogaParentCallback chunk;
    public int chunkPosition;
    public long totalBytes;

    // Implemented only through a Robust patch; otherwise unsupported.
    public int available() throws IOException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1741920)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1741920)).intValue();
        }
        throw new RuntimeException("Stub!");
    }

    /**
     * Bytes are always addressed from index 0 of getData(), since chunkPosition starts at 0.
     */
    public int getOffset() {
        return 0;
    }

    public synchronized void setChunk(YogaParentCallback yogaParentCallback) {
        if (PatchProxy.isSupport(new Object[]{yogaParentCallback}, this, changeQuickRedirect, 5048669)) {
            PatchProxy.accessDispatch(new Object[]{yogaParentCallback}, this, changeQuickRedirect, 5048669);
            return;
        }
        this.chunk = yogaParentCallback;
        // A chunk with null data or size 0 still replaces the old one, but position and totalBytes
        // stay as they were; reads then return -1 because data is null or position is at least 0.
        if (yogaParentCallback.getData() != null && yogaParentCallback.getSize() > 0) {
            this.chunkPosition = 0;
            this.totalBytes += (long) yogaParentCallback.getSize();
        }
    }

    /**
     * Returns the whole backing array of the chunk, including bytes already read, or null without
     * a chunk.
     */
    public byte[] getBytes() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12414446)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12414446);
        } else if (this.chunk == null) {
            return null;
        } else {
            return this.chunk.getData();
        }
    }

    public int getLength() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4548009)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4548009)).intValue();
        } else if (this.chunk == null) {
            return 0;
        } else {
            return this.chunk.getSize();
        }
    }

    public YogaParentCallback getChunk() {
        return this.chunk;
    }

    public synchronized long skip(long j) throws IOException {
        if (PatchProxy.isSupport(new Object[]{new Long(j)}, this, changeQuickRedirect, 15890571)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{new Long(j)}, this, changeQuickRedirect, 15890571)).longValue();
        } else if (this.chunk == null) {
            return 0;
        } else {
            byte[] data = this.chunk.getData();
            int size = this.chunk.getSize();
            if (data == null || this.chunkPosition >= size) {
                return 0;
            }
            // Clamps to what is left: with size 10 and position 7, skip(5) finds 12 >= 10, so j
            // becomes 3, position reaches 10 and 3 is returned.
            if (((long) this.chunkPosition) + j >= ((long) size)) {
                j = (long) (size - this.chunkPosition);
            }
            this.chunkPosition = (int) (((long) this.chunkPosition) + j);
            this.bytesRead += j;
            return j;
        }
    }

    public synchronized int read() throws IOException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8467736)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8467736)).intValue();
        } else if (this.chunk == null) {
            return -1;
        } else {
            byte[] data = this.chunk.getData();
            int size = this.chunk.getSize();
            if (data == null || this.chunkPosition >= size) {
                return -1;
            }
            // Masking with 255 returns the byte unsigned, so a stored -1 comes back as 255 and is
            // not mistaken for end of stream.
            this.bytesRead++;
            int i = this.chunkPosition;
            this.chunkPosition = i + 1;
            return data[i] & 255;
        }
    }

    // Implemented only through a Robust patch; otherwise unsupported.
    public int read(byte[] bArr, int i, int i2) throws IOException {
        if (PatchProxy.isSupport(new Object[]{bArr, new Integer(i), new Integer(i2)}, this, changeQuickRedirect, 12900409)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{bArr, new Integer(i), new Integer(i2)}, this, changeQuickRedirect, 12900409)).intValue();
        }
        throw new RuntimeException("Stub!");
    }
}
