/*
 * Pipeline stage that sits on a TlsTunnel: outgoing BinaryPackets are converted into TlsRequests
 * for the layer below, and incoming TlsFrames are handled by the BinaryDecoder that createEncoder
 * returns, while createDecoder returns a BinaryFrameCodec. The tunnel holds two settings that
 * BinaryDecoder reads, the buffer limit and whether parsing is on, and each connection it creates
 * gets the tunnel as its frame handler.
 */
package com.dianping.nvbinarytunnel;

import android.content.Context;

import com.dianping.nvtlstunnel.TlsFrame;
import com.dianping.nvtlstunnel.TlsRequest;
import com.dianping.nvtlstunnel.TlsTunnel;
import com.dianping.nvtunnelkit.codec.Decoder;
import com.dianping.nvtunnelkit.codec.Encoder;
import com.dianping.nvtunnelkit.conn.ConnectionConfig;
import com.dianping.nvtunnelkit.kit.AbstractPipelineHandler;
import com.dianping.nvtunnelkit.kit.ConnectionOptions;
import com.dianping.nvtunnelkit.kit.TunnelContext;
import com.dianping.nvtunnelkit.logger.TunnelLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.SocketAddress;
import java.nio.ByteBuffer;

public class BinaryTunnel<C extends BinaryTunnelConnection>
        extends AbstractPipelineHandler<C, BinaryPacket, TimedBuffer, TlsRequest, TlsFrame> {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final byte PROTOCOL_VERSION = 2;
    public static final int FRAME_TYPE_NONE = 0x0;

    public static final int FRAME_TYPE_DATA = 0x1;
    public static final int FRAME_TYPE_ACK = 0x2;
    public static final int FRAME_TYPE_PING = 0x3;
    public static final int FRAME_TYPE_CLOSE = 0x4;

    public static final int FRAME_TYPE_ERROR = 0x5;

    public static final String LOG_TAG = TunnelLogger.tag("BinaryTunnel");

    /**
     * Zero until setBufferLimit is called; BinaryDecoder copies it when it is built, so set it
     * before createEncoder runs.
     */
    public int bufferLimit;
    /**
     * False by default, which makes BinaryDecoder pass frames through unparsed; it is read on
     * every decode, so a change applies from the next frame.
     */
    public boolean parseEnabled;

    public BinaryTunnel(Context context, ConnectionOptions options, TunnelContext tunnelContext) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, options, tunnelContext}, this, changeQuickRedirect, 1376010)) {
            PatchProxy.accessDispatch(new Object[]{context, options, tunnelContext}, this, changeQuickRedirect, 1376010);
            return;
        }
        // Attach the TLS tunnel underneath this one
        attach(new TlsTunnel<>(context, options, tunnelContext), new Converter<TlsRequest, BinaryPacket>() {
            // Allocated once with the converter, and this same instance is passed to every
            // TlsRequest.create call below.
            public final ByteBuffer buffer = ByteBuffer.allocate(1);
            @Override
            public TlsRequest convert(BinaryPacket request) {
                return TlsRequest.create(buffer);
            }
        });
    }

    /**
     * Reports PROTOCOL_VERSION, 2, as the invalid byte, with no redirect guard.
     */
    @Override
    public byte getInvalidByte() {
        return PROTOCOL_VERSION;
    }

    /**
     * BinaryDecoder asks for this on each onConnected, so the value in force when a connection
     * opens is the limit for that connection's stream decoder.
     */
    public int getMaxBodySize() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6530564)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6530564);
        }
        ConnectionOptions options = getConnectionOptions();
        // 5 MB when no options are available
        return options == null ? 5242880 : options.getMaxPacketSize();
    }

    @Override
    public C newConnection(ConnectionConfig config, SocketAddress address) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{config, address}, this, changeQuickRedirect, 10424633)) {
            return (C) PatchProxy.accessDispatch(new Object[]{config, address}, this, changeQuickRedirect, 10424633);
        }
        C connection = super.newConnection(config, address);
        // Registers this tunnel as the connection's frame handler before the connection is
        // returned, so no caller receives it without one.
        connection.setFrameHandler(this);
        return connection;
    }

    public int getBufferLimit() {
        return bufferLimit;
    }

    public boolean isParseEnabled() {
        return parseEnabled;
    }

    public void setBufferLimit(int bufferLimit) {
        this.bufferLimit = bufferLimit;
    }

    public void setParseEnabled(boolean parseEnabled) {
        this.parseEnabled = parseEnabled;
    }

    @Override
    public Decoder<C, BinaryPacket, TlsRequest> createDecoder() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13860983)) {
            return (Decoder<C, BinaryPacket, TlsRequest>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13860983);
        }
        // A new codec per call, each bound to this tunnel.
        return new BinaryFrameCodec<>(this);
    }

    @Override
    public Encoder<C, TlsFrame, TimedBuffer> createEncoder() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11843092)) {
            return (Encoder<C, TlsFrame, TimedBuffer>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11843092);
        }
        // A new BinaryDecoder per call; it reads the buffer limit once here, so each one keeps the
        // limit that was current at its creation.
        return new BinaryDecoder<>(this);
    }

}
