/*
 * Holds the page NeoConfig for a container context and lets ContainerConfigs store and look up
 * plugin configs against this holder by plugin name.
 */
package com.meituan.android.neohybrid.app.base.helper;

import com.meituan.android.neohybrid.protocol.config.BasePluginConfig;
import com.meituan.android.neohybrid.protocol.config.NeoConfig;
import com.meituan.android.neohybrid.protocol.container.ConfigHost;
import com.meituan.android.neohybrid.protocol.container.ContainerConfigs;

/**
 * 插件配置持有者，负责存储和管理插件的配置信息。
 */
public final class PluginConfigHolder implements ConfigHost {

    public final NeoConfig config;  //插件配置实例

    public PluginConfigHolder(NeoConfig config) {
        this.config = config;
    }

    /**
     * 查找指定插件名称对应的配置。
     * @param str 插件的名称
     * @return 返回对应插件的配置
     */
    @Override
    public BasePluginConfig findPluginConfig(String str) {
        return ContainerConfigs.getPluginConfig2(this, str);
    }

    /**
     * 设置插件配置，将配置信息关联到指定的插件。
     * @param str 插件的名称
     * @param basePluginConfig 插件的配置
     */
    @Override
    public void setPluginConfig(String str, BasePluginConfig basePluginConfig) {
        ContainerConfigs.setPluginConfig(this, str, basePluginConfig);
    }

    @Override
    public final NeoConfig getConfig() {
        // The held config goes through resolveConfig and is returned unchanged unless PatchProxy
        // dispatches mapConfig to a patch.
        return DocPrefetchHelperImpl.resolveConfig(this.config);
    }
}
