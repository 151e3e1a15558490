/*
 * Adapts a delegate into the ConfigHost held by its container context. getConfig returns the
 * delegate's current config field, so a config replaced later (for example by restoreConfig) is
 * seen on the next call. Plugin-config lookups and writes go to ContainerConfigs with this
 * container as the host.
 */
package com.meituan.android.neohybrid.framework.compat;

import com.meituan.android.neohybrid.protocol.config.BasePluginConfig;
import com.meituan.android.neohybrid.protocol.config.NeoConfig;
import com.meituan.android.neohybrid.protocol.container.ConfigHost;
import com.meituan.android.neohybrid.protocol.container.ContainerConfigs;

/**
 * 基于兼容代理配置的 ConfigHost 实现
 */
public final class CompatContainer implements ConfigHost {

    public final AbstractCompatDelegate host;

    public CompatContainer(AbstractCompatDelegate host) {
        this.host = host;
    }

    @Override
    public BasePluginConfig findPluginConfig(String configId) {
        return ContainerConfigs.getPluginConfig2(this, configId);
    }

    @Override
    public void setPluginConfig(String configId, BasePluginConfig config) {
        ContainerConfigs.setPluginConfig(this, configId, config);
    }

    @Override
    public final NeoConfig getConfig() {
        return AbstractCompatDelegate.getHostConfig(host);
    }
}
