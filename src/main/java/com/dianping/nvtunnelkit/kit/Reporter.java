package com.dianping.nvtunnelkit.kit;

import java.nio.ByteBuffer;

/**
 * A packet of a tunnel over its bytes.
 */
public abstract class Reporter {
    public ByteBuffer buffer;

    public Reporter(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    public ByteBuffer getBuffer() {
        return buffer;
    }
}
