package com.meituan.android.neohybrid.protocol.plugin;

import com.meituan.android.neohybrid.protocol.context.ContainerContext;

import java.util.List;

/**
 * Loads the registered plugins and picks the ones a container asks for.
 */
public interface PluginManager {

    void init();

    NeoPlugin findPlugin(String name);

    /**
     * A null context gives every loaded plugin.
     */
    List<NeoPlugin> getPluginsForContext(ContainerContext containerContext);
}
