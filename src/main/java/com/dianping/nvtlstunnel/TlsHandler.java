/*
 * A codec handler for the TLS pipeline, built on a caller-supplied transport, request decoder and
 * frame encoder. Its only override turns every request into a packet that wraps one static buffer,
 * so the request's own bytes are not used. Whatever goes out through this handler is the same
 * single buffer object each time, whatever the request held.
 */
package com.dianping.nvtlstunnel;

import com.dianping.nvtunnelkit.codec.RequestCodec.Decoder;
import com.dianping.nvtunnelkit.codec.ResponseCodec.Encoder;
import com.dianping.nvtunnelkit.kit.CodecHandler;
import com.dianping.nvtunnelkit.kit.IncomingPacket;
import com.dianping.nvtunnelkit.kit.OutgoingPacket;
import com.dianping.nvtunnelkit.kit.Transport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;

public class TlsHandler<C extends TlsConnection>
        extends CodecHandler<C, TlsRequest, TlsFrame, OutgoingPacket, IncomingPacket> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so one ByteBuffer with a capacity of 1 byte is shared by every handler instance and
     * by every packet it returns.
     */
    public static final ByteBuffer EMPTY_BUFFER = ByteBuffer.allocate(1);

    public TlsHandler(Transport<C, OutgoingPacket, IncomingPacket> transport,
            Decoder<C, TlsRequest, OutgoingPacket> decoder,
            Encoder<C, IncomingPacket, TlsFrame> encoder) {
        super(transport, decoder, encoder);
        Object[] args = {transport, decoder, encoder};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // The super constructor has already wired up the transport and codecs, so a patch here can
        // only act after that, since no return follows.
        if (PatchProxy.isSupport(args, this, redirect, 14242086)) {
            PatchProxy.accessDispatch(args, this, redirect, 14242086);
        }
    }

    // every request is mapped to the shared one-byte buffer
    @Override
    public OutgoingPacket handleRequest(TlsRequest request) {
        Object[] args = {request};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2313756)) {
            return (OutgoingPacket) PatchProxy.accessDispatch(args, this, redirect, 2313756);
        }
        // The request argument is not read; only the shared buffer's reference is wrapped.
        return OutgoingPacket.wrap(EMPTY_BUFFER);
    }


}
