/*
 * A value holding a received ByteBuffer and the timestamp taken from its packet. TlsDecoder builds
 * it through create, and TlsTunnel.write checks it against the frame filter.
 */
package com.dianping.nvtlstunnel;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;

public class TlsFrame {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public and non-final, so any holder can replace the buffer after construction.
     */
    public ByteBuffer buffer;
    public long timestamp;

    public TlsFrame(ByteBuffer buffer, long timestamp) {
        Object[] args = {buffer, timestamp};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // A patch redirect replaces construction entirely and leaves both fields at their
        // defaults, null and 0.
        if (PatchProxy.isSupport(args, this, redirect, 1586059)) {
            PatchProxy.accessDispatch(args, this, redirect, 1586059);
            return;
        }
        this.buffer = buffer;
        this.timestamp = timestamp;
    }

    public static TlsFrame create(ByteBuffer buffer, long timestamp) {
        Object[] args = {buffer, timestamp};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Because this is a static method, the patch check passes null as the receiver.
        if (PatchProxy.isSupport(args, null, redirect, 7567204)) {
            return (TlsFrame) PatchProxy.accessDispatch(args, null, redirect, 7567204);
        }
        return new TlsFrame(buffer, timestamp);
    }

    public ByteBuffer getBuffer() {
        return buffer;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
