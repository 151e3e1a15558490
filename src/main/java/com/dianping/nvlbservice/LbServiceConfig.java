package com.dianping.nvlbservice;

/**
 * A config with the host its query goes to.
 */
public interface LbServiceConfig extends LbConfig {

    @Override
    String getHost();

    @Override
    default String getParam() {
        return "";
    }
}
