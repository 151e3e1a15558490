/*
 * Supplies the debug plugins: given a config, it returns a new list of the app-mock, web-proxy and
 * JS-inject plugins in that order and stores the config in the PluginManager singleton, where
 * AppMockPlugin later reads its UUID.
 */
package com.sankuai.titans.debug.business.plugin;

import com.sankuai.titans.debug.adapter.plugin.ITitansDebugPlugin;
import com.sankuai.titans.debug.adapter.plugin.ITitansDebugPluginConfig;
import com.sankuai.titans.debug.business.PluginManager;
import com.sankuai.titans.debug.business.plugin.appmock.AppMockPlugin;
import com.sankuai.titans.debug.business.plugin.jsinject.JsInjectPlugin;
import com.sankuai.titans.debug.business.plugin.webproxy.WebProxyPlugin;
import com.sankuai.titans.protocol.lifecycle.ITitansPlugin;

import java.util.ArrayList;
import java.util.List;

public class TitansDebugPluginImpl implements ITitansDebugPlugin {
    @Override
    public List<ITitansPlugin> getDebugPlugin(ITitansDebugPluginConfig config) {
        // Without a config no plugins are built and the stored config is left as it was.
        if (config == null)
            return null;
        List<ITitansPlugin> debugPlugins = new ArrayList<>();
        debugPlugins.add(new AppMockPlugin());
        debugPlugins.add(new WebProxyPlugin());
        debugPlugins.add(new JsInjectPlugin());
        PluginManager.getInstance().setPluginConfig(config);
        return debugPlugins;
    }
}
