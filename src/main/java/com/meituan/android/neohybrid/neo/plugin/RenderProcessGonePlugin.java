package com.meituan.android.neohybrid.neo.plugin;

import com.meituan.android.neohybrid.neo.NeoComponent;

/**
 * The component for a page whose render process is gone; added when the Horn config has
 * render_process_gone_options.
 */
public class RenderProcessGonePlugin extends NeoComponent {

    @Override
    public String getPluginName() {
        return "neo_render_process_gone_plugin";
    }
}
