package com.meituan.mquic.base.probe;

import android.content.Context;

/**
 * Keeps the addresses that the UDP probe targets and its result. UDP counts as not reachable until
 * a probe has succeeded; the probe runs only when enabled.
 */
public class NetworkProbe {

    public static volatile NetworkProbe instance;

    public final Context context;
    public volatile String tcpHost;
    public volatile int tcpPort;
    public volatile String quicHost;
    public volatile int quicPort;
    public volatile boolean udpOk;
    public volatile boolean udpProbeEnabled;

    public NetworkProbe(Context context) {
        this.context = context;
    }

    public static NetworkProbe getInstance(Context context) {
        if (instance == null) {
            synchronized (NetworkProbe.class) {
                if (instance == null) {
                    instance = new NetworkProbe(context == null ? null : context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void updateTcpAddress(String host, int port) {
        tcpHost = host;
        tcpPort = port;
    }

    public void updateQuicAddress(String host, int port) {
        quicHost = host;
        quicPort = port;
    }

    public boolean isUdpOk() {
        return udpOk;
    }

    public boolean isUdpProbeEnabled() {
        return udpProbeEnabled;
    }
}
