/*
 * A pipeline handler that ties the TLS pieces together. It builds a TunnelChannel, attaches it
 * with a converter, creates TlsCodec and TlsDecoder as its encoder and decoder, and binds each new
 * TlsConnection back to itself. Outgoing requests and incoming frames pass through overridden
 * pipeline hooks that first check TlsFilters and, when nothing is filtered, defer to
 * AbstractPipelineHandler. Request hooks use isIgnorableRequest, write uses isIgnorableFrame, and
 * the two error hooks use isIgnorableError. Because every filter returns false as written, each
 * hook reaches the superclass unless a patch redirect takes the call first.
 */
package com.dianping.nvtlstunnel;

import android.content.Context;

import com.dianping.nvtunnelkit.codec.RequestCodec;
import com.dianping.nvtunnelkit.codec.ResponseCodec;
import com.dianping.nvtunnelkit.conn.ConnectionConfig;
import com.dianping.nvtunnelkit.exception.SendException;
import com.dianping.nvtunnelkit.kit.AbstractPipelineHandler;
import com.dianping.nvtunnelkit.kit.ConnectionOptions;
import com.dianping.nvtunnelkit.kit.IncomingPacket;
import com.dianping.nvtunnelkit.kit.OutgoingPacket;
import com.dianping.nvtunnelkit.kit.TunnelChannel;
import com.dianping.nvtunnelkit.kit.TunnelContext;
import com.dianping.nvtunnelkit.logger.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.SocketAddress;
import java.nio.ByteBuffer;

public class TlsTunnel<C extends TlsConnection>
        extends AbstractPipelineHandler<C, TlsRequest, TlsFrame, OutgoingPacket, IncomingPacket> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = Logger.tag("TlsTunnel");
    /**
     * Used both as the converter buffer's capacity and as the value getInvalidByte returns, so
     * changing it changes both; at 1, the converter buffer holds one byte.
     */
    public static final byte PROTOCOL_VERSION = 1;

    public TlsTunnel(Context context, ConnectionOptions options, TunnelContext tunnelContext) {
        Object[] args = {context, options, tunnelContext};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // A patch redirect here returns before the channel is created, so this constructor then
        // attaches no channel.
        if (PatchProxy.isSupport(args, this, redirect, 2661819)) {
            PatchProxy.accessDispatch(args, this, redirect, 2661819);
            return;
        }
        TunnelChannel<C, OutgoingPacket, IncomingPacket> channel = new TunnelChannel<C, OutgoingPacket, IncomingPacket>(context, options, tunnelContext);
        // every request is mapped to a one-byte placeholder buffer
        attach(channel, new AbstractPipelineHandler.Converter<OutgoingPacket, TlsRequest>() {
            // Allocated once per tunnel and reused by every convert call, so all converted
            // requests wrap the same buffer object.
            public final ByteBuffer buffer = ByteBuffer.allocate(PROTOCOL_VERSION);

            @Override
            public OutgoingPacket convert(TlsRequest request) {
                // The request argument is not read; only the shared buffer goes out.
                return OutgoingPacket.wrap(buffer);
            }
        });
    }

    @Override
    public C newConnection(ConnectionConfig connectionConfig, SocketAddress remoteAddress) {
        Object[] args = {connectionConfig, remoteAddress};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4743839)) {
            return (C) PatchProxy.accessDispatch(args, this, redirect, 4743839);
        }
        // The superclass creates the connection, and setTunnel runs before it is returned, so
        // callers of this method never get a connection without its tunnel set.
        C connection = super.newConnection(connectionConfig, remoteAddress);
        connection.setTunnel(this);
        return connection;
    }

    @Override
    public RequestCodec<C, TlsRequest, OutgoingPacket> createEncoder() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8117555)) {
            return (RequestCodec<C, TlsRequest, OutgoingPacket>) PatchProxy.accessDispatch(args, this, redirect, 8117555);
        }
        // Each call creates a new codec that holds a reference back to this tunnel.
        return new TlsCodec<>(this);
    }

    @Override
    public ResponseCodec<C, IncomingPacket, TlsFrame> createDecoder() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11842251)) {
            return (ResponseCodec<C, IncomingPacket, TlsFrame>) PatchProxy.accessDispatch(args, this, redirect, 11842251);
        }
        // Follows the same pattern on the decode side: a new decoder per call, bound to this
        // tunnel.
        return new TlsDecoder<>(this);
    }

    @Override
    public byte getInvalidByte() {
        // Returns PROTOCOL_VERSION, which is currently 1.
        return PROTOCOL_VERSION;
    }

    @Override
    public void write(TlsFrame frame, C connection, int id) {
        Object[] args = {frame, connection, id};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8168728)) {
            PatchProxy.accessDispatch(args, this, redirect, 8168728);
            return;
        }
        // Returning early drops the frame without passing it to the superclass write.
        if (TlsFilters.isIgnorableFrame(frame)) {
            return;
        }
        super.write(frame, connection, id);
    }

    @Override
    public void onSendError(TlsRequest request, SendException e) {
        Object[] args = {request, e};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6824675)) {
            PatchProxy.accessDispatch(args, this, redirect, 6824675);
            return;
        }
        // An ignorable request suppresses the send error callback entirely.
        if (TlsFilters.isIgnorableRequest(request)) {
            return;
        }
        super.onSendError(request, e);
    }

    @Override
    public void onReceive(TlsRequest request, C connection) {
        Object[] args = {request, connection};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1181693)) {
            PatchProxy.accessDispatch(args, this, redirect, 1181693);
            return;
        }
        // Received callbacks for ignorable requests stop here and do not reach the superclass.
        if (TlsFilters.isIgnorableRequest(request)) {
            return;
        }
        super.onReceive(request, connection);
    }

    @Override
    public void onFailure(TlsRequest request, SendException e) {
        Object[] args = {request, e};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7767227)) {
            PatchProxy.accessDispatch(args, this, redirect, 7767227);
            return;
        }
        // A failure on an ignorable request is swallowed in the same way as a send error.
        if (TlsFilters.isIgnorableRequest(request)) {
            return;
        }
        super.onFailure(request, e);
    }

    @Override
    public boolean canSend(TlsRequest request, C connection) {
        Object[] args = {request, connection};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11514699)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 11514699);
        }
        // Ignorable requests report false here, and the superclass check is skipped.
        if (TlsFilters.isIgnorableRequest(request)) {
            return false;
        }
        return super.canSend(request, connection);
    }

    @Override
    public void onDispatch(TlsRequest request) {
        Object[] args = {request};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7719925)) {
            PatchProxy.accessDispatch(args, this, redirect, 7719925);
            return;
        }
        // Ignorable requests are not handed to the superclass dispatch.
        if (TlsFilters.isIgnorableRequest(request)) {
            return;
        }
        super.onDispatch(request);
    }

    @Override
    public void onResponse(TlsRequest request, C connection) {
        Object[] args = {request, connection};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10621585)) {
            PatchProxy.accessDispatch(args, this, redirect, 10621585);
            return;
        }
        // Responses tied to ignorable requests do not reach the superclass.
        if (TlsFilters.isIgnorableRequest(request)) {
            return;
        }
        super.onResponse(request, connection);
    }

    @Override
    public void onConnectError(Throwable e) {
        Object[] args = {e};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10781413)) {
            PatchProxy.accessDispatch(args, this, redirect, 10781413);
            return;
        }
        // Connect errors that TlsFilters judges ignorable stop here and do not reach the
        // superclass.
        if (TlsFilters.isIgnorableError(e)) {
            return;
        }
        super.onConnectError(e);
    }

    @Override
    public void onError(Throwable e) {
        Object[] args = {e};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9635676)) {
            PatchProxy.accessDispatch(args, this, redirect, 9635676);
            return;
        }
        // Applies the same filter as onConnectError, here to general errors.
        if (TlsFilters.isIgnorableError(e)) {
            return;
        }
        super.onError(e);
    }
}
