/*
 * Wraps a byte array in a ByteBuffer without copying it. ByteBuffer's own checks throw when an
 * index or length passes the limit.
 */
package com.sankuai.xm.login.net.mempool.heap;

import java.nio.ByteBuffer;

/**
 * A buffer of the connection's packets on the heap; byte indexes count from the current position.
 */
public class ProtoBuffer {

    private final ByteBuffer buffer;

    public ProtoBuffer(byte[] data) {
        buffer = ByteBuffer.wrap(data);
    }

    public int remaining() {
        return buffer.remaining();
    }

    /**
     * With position 4, getByte(2) reads byte 6, and the position stays put; readBytes and
     * writeBytes advance it.
     */
    public byte getByte(int index) {
        return buffer.get(buffer.position() + index);
    }

    public void setByte(int index, byte value) {
        buffer.put(buffer.position() + index, value);
    }

    public void readBytes(byte[] dst) {
        buffer.get(dst);
    }

    public void writeBytes(byte[] src, int offset, int length) {
        buffer.put(src, offset, length);
    }

    public void setPosition(int position) {
        buffer.position(position);
    }

    public void setLimit(int limit) {
        buffer.limit(limit);
    }

    public void flip() {
        buffer.flip();
    }
}
