/*
 * Lets a container host look up and replace per-plugin configuration by plugin name, and hand out
 * the whole NeoConfig that holds it.
 */
package com.meituan.android.neohybrid.protocol.container;

import com.meituan.android.neohybrid.protocol.config.BasePluginConfig;
import com.meituan.android.neohybrid.protocol.config.NeoConfig;

public interface ConfigHost {
    public <T extends BasePluginConfig> T findPluginConfig(String pluginName);

    public void setPluginConfig(String pluginName, BasePluginConfig config);

    public NeoConfig getConfig();
}
