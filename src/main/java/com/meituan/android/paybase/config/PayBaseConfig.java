package com.meituan.android.paybase.config;

/**
 * The pay base library's configuration: the provider set by the host (see PayConfig) and the keys
 * of the resources a host may replace.
 */
public class PayBaseConfig extends PayConfig {

    public static class ResourceKey {
        public static final String THEME = "theme";
    }
}
