package com.meituan.android.neohybrid.neo.bridge;

import com.meituan.android.neohybrid.neo.NeoComponent;

/**
 * The component of the page's neo bridge.
 */
public class BridgePlugin extends NeoComponent {

    @Override
    public String getPluginName() {
        return "neo_bridge_plugin";
    }
}
