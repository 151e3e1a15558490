package com.dianping.nvlbservice;

/**
 * What a load balancer asks for: whether it may ask at all, how long its servers stay fresh (ms),
 * and the parameters of its query. The host asked is the options' unless the config names one.
 */
public interface LbConfig {

    LbConfig DEFAULT = new LbConfig() {
        @Override
        public boolean isEnabled() {
            return true;
        }

        @Override
        public int getRefreshInterval() {
            return 0;
        }

        @Override
        public String getParam() {
            return "";
        }
    };

    boolean isEnabled();

    int getRefreshInterval();

    String getParam();

    default String getHost() {
        return null;
    }

    static LbConfig getDefault() {
        return DEFAULT;
    }
}
