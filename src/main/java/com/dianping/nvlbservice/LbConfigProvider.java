package com.dianping.nvlbservice;

/**
 * A config read at each query, with its host and its interval in ms.
 */
public interface LbConfigProvider extends LbServiceConfig {

    int getIntervalMillis();

    @Override
    default int getRefreshInterval() {
        return getIntervalMillis();
    }
}
