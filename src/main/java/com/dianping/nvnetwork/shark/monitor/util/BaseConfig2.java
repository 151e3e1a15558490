package com.dianping.nvnetwork.shark.monitor.util;

/**
 * The connection settings of the monitor: the connection type and signal strength last reported,
 * and whether they are used.
 */
public class BaseConfig2 {

    public static final TnConfig tnConfig = new TnConfig();

    public static TnConfig getTnConfig() {
        return tnConfig;
    }

    /**
     * Connection type (-1 when unknown), signal strength and the switch that enables both.
     */
    public static class TnConfig {
        public volatile int connType = -1;
        public volatile int signalStrength;
        public volatile boolean enabled;
    }
}
