package com.dianping.nvtunnelkit.kit;

import com.dianping.nvtunnelkit.conn.ConnectionConfig;

import java.net.SocketAddress;

/**
 * Makes a connection's channel to an address and sets it up.
 */
public interface ChannelFactory<C extends Session> {
    C createChannel(ConnectionConfig config, SocketAddress address);

    void initChannel(C session);
}
