/*
 * An outgoing request that keeps its own volatile reference to the buffer, alongside the one
 * passed to OutgoingPacket, and serves getBuffer from that field. copyFrom replaces the field with
 * another packet's buffer, so later calls to getBuffer and to TlsCodec.encode see the new buffer.
 */
package com.dianping.nvtlstunnel;

import com.dianping.nvtunnelkit.core.Orderable;
import com.dianping.nvtunnelkit.kit.OutgoingPacket;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;

public class TlsRequest
        extends OutgoingPacket implements Orderable<OutgoingPacket> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile, so a buffer swapped in by copyFrom on one thread is visible to the thread that
     * encodes the request.
     */
    public volatile ByteBuffer buffer;

    public TlsRequest(ByteBuffer buffer) {
        super(buffer);
        Object[] args = {buffer};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // If a patch handles construction, the return skips the assignment below, so this field
        // stays null while the superclass still holds the buffer.
        if (PatchProxy.isSupport(args, this, redirect, 15771064)) {
            PatchProxy.accessDispatch(args, this, redirect, 15771064);
            return;
        }
        this.buffer = buffer;
    }

    public static TlsRequest create(ByteBuffer buffer) {
        Object[] args = {buffer};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 12737475)) {
            return (TlsRequest) PatchProxy.accessDispatch(args, null, redirect, 12737475);
        }
        // A factory that behaves the same as the constructor unless a patch redirect takes over.
        return new TlsRequest(buffer);
    }

    @Override
    public void copyFrom(OutgoingPacket request) {
        Object[] args = {request};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4184790)) {
            PatchProxy.accessDispatch(args, this, redirect, 4184790);
            return;
        }
        // Only the buffer reference is taken from the source packet; nothing else from it is
        // copied here.
        buffer = request.getBuffer();
    }

    @Override
    public ByteBuffer getBuffer() {
        return buffer;
    }
}
