package com.dianping.sdk.pike.service;

import android.content.Context;

import com.dianping.nvtunnelkit.kit.TunnelConfig;

import java.net.SocketAddress;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A Pike tunnel service: the tunnel a RawClient sends through and the server addresses it connects
 * to. The tunnel here is the stand-in PikeTunnel, which never connects.
 */
public abstract class PikeServiceBase {
    public final Context context;
    public final String name;
    public final AtomicInteger reconnectCount = new AtomicInteger(0);
    public PikeTunnel tunnel;

    public PikeServiceBase(Context context, String name) {
        this(context, name, new TunnelConfig(name));
    }

    public PikeServiceBase(Context context, String name, TunnelConfig config) {
        this.context = context == null ? null : context.getApplicationContext();
        this.name = name;
        this.tunnel = new PikeTunnel(config);
    }

    /** The addresses the tunnel connects to; null while it has no open tunnel. */
    public List<SocketAddress> getAddressList() {
        return getSocketAddresses();
    }

    /** The two-argument services' name of getAddressList. */
    public List<SocketAddress> getSocketAddresses() {
        return null;
    }

    public void refreshAddressList() {
        refreshAddresses();
    }

    public void refreshAddresses() {
    }

    public void start() {
        tunnel.start();
    }

    public boolean isConnected() {
        return tunnel.isConnected();
    }

    public void destroy() {
    }

    public boolean isReconnectExceeded() {
        return false;
    }

    public boolean shouldLimitReconnect() {
        return false;
    }
}
