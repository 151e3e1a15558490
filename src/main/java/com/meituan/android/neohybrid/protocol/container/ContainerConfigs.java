/*
 * Static helpers that read and write plugin configs through the NeoConfig returned by a
 * ConfigHost, not through the host's own plugin-config methods.
 */
package com.meituan.android.neohybrid.protocol.container;

import com.meituan.android.neohybrid.protocol.config.BasePluginConfig;

public final class ContainerConfigs {

    /**
     * Throws NullPointerException if host, or the config that host.getConfig() returns, is null.
     */
    public static BasePluginConfig getPluginConfig2(ConfigHost host, String pluginName) {
        return host.getConfig().getPluginConfig(pluginName);
    }

    public static void setPluginConfig(ConfigHost host, String pluginName, BasePluginConfig config) {
        host.getConfig().setConfig(pluginName, config);
    }
}
