package com.dianping.nvtunnelkit.codec.decoder;

import com.dianping.nvtunnelkit.conn.ConnectionConfig;
import com.dianping.nvtunnelkit.exception.SendException;
import com.dianping.nvtunnelkit.kit.Session;

import java.net.SocketAddress;

/**
 * The upward side of a layer: what comes from the layer below, already turned back from S2 into
 * this layer's requests S, is handed to the layer above.
 */
public interface Decoder<C extends Session, S, S2> {
    void handleInitChannel(C session);

    C handleCreateChannel(ConnectionConfig config, SocketAddress address);

    void handleError(Throwable throwable);

    void handleRequestFailed(S request, SendException exception);

    void handleConnectionError(Throwable throwable);

    boolean handleCanSend(S request, C session);

    void handleSendStart(S request);

    void handleSendFailed(S request, SendException exception);

    void handleSendSuccess(S request, C session);

    void handleSetAutoRead(boolean autoRead);

    void handlePacketSent(S request, C session, long elapsed, int size, byte state);

    void handlePacketAcked(S request, C session, byte state);

    void handlePacketDropped(S request, C session, byte state);

    C findSession(S request);

    void handleBindSession(S request, C session);

    void handleConnected(C session);

    void handleConnectFailed(C session, Throwable throwable);

    void handleDisconnected(C session);
}
