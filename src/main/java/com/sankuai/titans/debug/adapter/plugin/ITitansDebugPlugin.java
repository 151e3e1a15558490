package com.sankuai.titans.debug.adapter.plugin;

import com.sankuai.titans.protocol.lifecycle.ITitansPlugin;

import java.util.List;

/**
 * Makes the debug plugins of the web container.
 */
public interface ITitansDebugPlugin {
    /** The plugins for the config, or null without one. */
    List<ITitansPlugin> getDebugPlugin(ITitansDebugPluginConfig config);
}
