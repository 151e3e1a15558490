package com.dianping.nvnetwork;

/**
 * The network library's settings that the debug switch and the lifecycle monitor read: the host of
 * the long-connection debug proxy and whether the library goes to background mode with the app.
 */
public class NetworkConfig {

    public static volatile NetworkConfig instance;

    public volatile String debugTunnelHost;
    public volatile boolean backgroundModeEnabled;

    public static NetworkConfig getInstance() {
        if (instance == null) {
            synchronized (NetworkConfig.class) {
                if (instance == null) {
                    instance = new NetworkConfig();
                }
            }
        }
        return instance;
    }

    public String getDebugTunnelHost() {
        return debugTunnelHost;
    }
}
