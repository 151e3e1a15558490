package com.dianping.nvtunnelkit.utils;

import com.dianping.nvtunnelkit.exception.TunnelException;

import java.nio.ByteBuffer;

/**
 * Buffers of the tunnels' frames.
 */
public final class ByteBufferUtils {

    private ByteBufferUtils() {
    }

    /**
     * Copies from src into dst as much as dst has room for; what doesn't fit stays in src.
     */
    public static void transfer(ByteBuffer src, ByteBuffer dst) {
        int count = Math.min(src.remaining(), dst.remaining());
        if (count <= 0) {
            return;
        }
        ByteBuffer slice = src.duplicate();
        slice.limit(slice.position() + count);
        dst.put(slice);
        src.position(src.position() + count);
    }

    /**
     * A buffer for a frame of the given length; a length below 0 or above maxLength (when
     * maxLength is above 0) is refused.
     */
    public static ByteBuffer allocate(int length, int maxLength) throws TunnelException {
        if (length < 0 || (maxLength > 0 && length > maxLength)) {
            throw new TunnelException("frame length " + length + " out of limit " + maxLength);
        }
        return ByteBuffer.allocate(length);
    }
}
