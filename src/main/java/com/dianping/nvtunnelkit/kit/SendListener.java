package com.dianping.nvtunnelkit.kit;

/**
 * Told when a channel connects, fails to connect or drops.
 */
public interface SendListener<C extends Session> {
    void onConnected(C session);

    void onConnectFailed(C session, Throwable throwable);

    void onDisconnected(C session);
}
