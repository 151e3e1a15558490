/*
 * Holds the application-wide objects a NeoContext exposes, taken from a ProtocolHost once at
 * construction, plus a new AppAttributes for each instance. The plugin, bridge and service
 * managers fall back to the ones of NeoSdk.getContext() when the host gave null, and keep what
 * they get. The remaining getters return the stored value as it is, null included.
 */
package com.meituan.android.neohybrid.framework.context;

import android.content.Context;

import com.meituan.android.neohybrid.framework.NeoSdk;
import com.meituan.android.neohybrid.framework.app.AppAttributes;
import com.meituan.android.neohybrid.protocol.app.AppInfo;
import com.meituan.android.neohybrid.protocol.app.NetworkConfig;
import com.meituan.android.neohybrid.protocol.app.ProtocolHost;
import com.meituan.android.neohybrid.protocol.app.ProtocolStorage;
import com.meituan.android.neohybrid.protocol.bridge.BridgeFactory;
import com.meituan.android.neohybrid.protocol.context.NeoContext;
import com.meituan.android.neohybrid.protocol.plugin.PluginManager;
import com.meituan.android.neohybrid.protocol.services.ServiceProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AppContextImpl implements NeoContext {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    public AppInfo appConfig;
    public NetworkConfig appDelegate;
    public ProtocolStorage appState;
    public ServiceProvider serviceManager;
    public BridgeFactory bridgeManager;
    public PluginManager pluginManager;

    /**
     * The host's getters are called only here, so replacing a part in the host later does not
     * reach this context.
     */
    public AppContextImpl(Context context, ProtocolHost host) {
        Object[] objArr = {context, host};
        ChangeQuickRedirect changeQuickRedirect = AppContextImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9991594)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9991594);
            return;
        }
        this.context = context;
        this.appConfig = host.getAppInfo();
        this.appDelegate = host.getNetworkConfig();
        this.serviceManager = host.getServiceManager();
        this.bridgeManager = host.getBridgeManager();
        this.pluginManager = host.getPluginManager();
        // App state is never taken from the host: each context gets its own new AppAttributes.
        this.appState = new AppAttributes();
    }

    @Override // com.meituan.android.neohybrid.protocol.context.NeoContext
    public PluginManager getPluginManager() {
        ChangeQuickRedirect changeQuickRedirect = AppContextImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9216804)) {
            return (PluginManager) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9216804);
        }
        // The first call after the host gave null borrows the SDK context's manager and keeps it,
        // so later calls skip NeoSdk; if that one is null too, the lookup is repeated on every
        // call.
        if (this.pluginManager == null) {
            this.pluginManager = NeoSdk.getContext().getPluginManager();
        }
        return this.pluginManager;
    }

    @Override // com.meituan.android.neohybrid.protocol.context.NeoContext
    public BridgeFactory getBridgeManager() {
        ChangeQuickRedirect changeQuickRedirect = AppContextImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4105306)) {
            return (BridgeFactory) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4105306);
        }
        // Same fallback and caching as getPluginManager, for the bridge manager.
        if (this.bridgeManager == null) {
            this.bridgeManager = NeoSdk.getContext().getBridgeManager();
        }
        return this.bridgeManager;
    }

    @Override // com.meituan.android.neohybrid.protocol.context.NeoContext
    public ServiceProvider getServiceManager() {
        ChangeQuickRedirect changeQuickRedirect = AppContextImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 45062)) {
            return (ServiceProvider) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 45062);
        }
        // Same fallback and caching as getPluginManager, for the service manager.
        if (this.serviceManager == null) {
            this.serviceManager = NeoSdk.getContext().getServiceManager();
        }
        return this.serviceManager;
    }

    @Override // com.meituan.android.neohybrid.protocol.context.NeoContext
    public ProtocolStorage getAppState() {
        return this.appState;
    }

    @Override // com.meituan.android.neohybrid.protocol.context.NeoContext
    public AppInfo getAppInfo() {
        return this.appConfig;
    }

    /**
     * Returns the NetworkConfig taken from host.getNetworkConfig() in the constructor.
     */
    @Override // com.meituan.android.neohybrid.protocol.context.NeoContext
    public NetworkConfig getAppConfig() {
        return this.appDelegate;
    }

    /**
     * Returns the context given to the constructor as it was passed; getApplicationContext() is
     * not called on it.
     */
    @Override // com.meituan.android.neohybrid.protocol.context.NeoContext
    public Context getApplicationContext() {
        return this.context;
    }
}
