/*
 * Declares one layer of a tunnel. It extends the listener, channel and read interfaces so it can
 * take the callbacks of the layer below, and its set methods install the layer above as its own
 * listeners. start, reset and close drive its life, and isClosed and isConnected report it.
 */
package com.dianping.nvtunnelkit.kit;

import com.dianping.nvtunnelkit.core.SessionManager;

import java.net.SocketAddress;
import java.util.List;

/**
 * A layer of a tunnel that takes requests of type S and answers with responses of type R.
 */
public interface Connection<C extends Session, S, R> extends ConnectionListener<C, S>, PacketListener<C, S>,
        ResponseListener<C, S, R>, SendListener<C>, ChannelFactory<C>, ReadController {
    void start();

    void close();

    void reset();

    boolean isClosed();

    boolean isConnected();

    List<SocketAddress> getAddresses();

    TunnelConfig getTunnelConfig();

    SessionManager<C> getSessionManager();

    void removeSession(C session);

    /**
     * send names the session the request goes out on; submit takes none.
     */
    void submit(S request);

    void send(S request, C session);

    void cancel(S request);

    TerminalHandler<C> findTerminalHandler();

    void setConnectionListener(ConnectionListener<C, S> connectionListener);

    void setResponseListener(ResponseListener<C, S, R> responseListener);

    void setPacketListener(PacketListener<C, S> packetListener);

    void setSendListener(SendListener<C> listener);

    void setChannelFactory(ChannelFactory<C> channelFactory);

    void setReadController(ReadController readController);
}
