/*
 * App-wide services shared by containers: plugin manager, app state, app info, network config,
 * application Context, bridge factory and service provider. Go by the return types: getAppState
 * yields a ProtocolStorage, getAppConfig a NetworkConfig and getBridgeManager a BridgeFactory.
 */
package com.meituan.android.neohybrid.protocol.context;

import android.content.Context;

import com.meituan.android.neohybrid.protocol.app.AppInfo;
import com.meituan.android.neohybrid.protocol.app.NetworkConfig;
import com.meituan.android.neohybrid.protocol.app.ProtocolStorage;
import com.meituan.android.neohybrid.protocol.bridge.BridgeFactory;
import com.meituan.android.neohybrid.protocol.plugin.PluginManager;
import com.meituan.android.neohybrid.protocol.services.ServiceProvider;

public interface NeoContext {
    PluginManager getPluginManager();

    ProtocolStorage getAppState();

    AppInfo getAppInfo();

    NetworkConfig getAppConfig();

    Context getApplicationContext();

    BridgeFactory getBridgeManager();

    ServiceProvider getServiceManager();
}
