package com.dianping.nvnetwork.shark.monitor.cronet;

import com.dianping.nvnetwork.shark.monitor.NetSampleMetrics;

/**
 * Holds the latest sample metrics of the Cronet stack and of the default stack; null until one is
 * collected.
 */
public class NetCronet {

    public static volatile NetCronet instance;

    public volatile NetSampleMetrics cronetStats;
    public volatile NetSampleMetrics defaultStats;

    public static NetCronet getInstance() {
        if (instance == null) {
            synchronized (NetCronet.class) {
                if (instance == null) {
                    instance = new NetCronet();
                }
            }
        }
        return instance;
    }

    public NetSampleMetrics getCronetStats() {
        return cronetStats;
    }

    public NetSampleMetrics getDefaultStats() {
        return defaultStats;
    }
}
