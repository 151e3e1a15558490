package com.dianping.sdk.pike.service;

import com.dianping.nvtunnelkit.kit.Session;

import java.net.SocketAddress;

/**
 * One connection of a Pike tunnel, to the server at its address.
 */
public class PikeConnection implements Session {
    public final SocketAddress address;

    public PikeConnection(SocketAddress address) {
        this.address = address;
    }

    public SocketAddress getAddress() {
        return address;
    }
}
