/*
 * Single access point through which the protocol layer reaches the host's app info, network
 * config, plugin manager, service provider and bridge factory.
 */
package com.meituan.android.neohybrid.protocol.app;

import com.meituan.android.neohybrid.protocol.bridge.BridgeFactory;
import com.meituan.android.neohybrid.protocol.plugin.PluginManager;
import com.meituan.android.neohybrid.protocol.services.ServiceProvider;

public interface ProtocolHost {
    AppInfo getAppInfo();

    NetworkConfig getNetworkConfig();

    PluginManager getPluginManager();

    ServiceProvider getServiceManager();

    BridgeFactory getBridgeManager();
}
