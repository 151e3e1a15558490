package com.dianping.nvlbservice;

/**
 * A config read at each query, with its host and its interval in ms.
 */
public interface LbConfigProvider extends LbConfig {

    @Override
    String getHost();

    int getIntervalMillis();

    @Override
    default int getRefreshInterval() {
        return getIntervalMillis();
    }

    @Override
    default String getParam() {
        return "";
    }
}
