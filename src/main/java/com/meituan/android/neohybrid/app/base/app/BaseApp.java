/*
 * Gives the protocol host one service manager, one bridge manager and one plugin manager per
 * instance, all built in the constructor and returned as they are by the three ProtocolHost
 * getters. The fields are public and not final, so a subclass or caller can swap a manager after
 * construction and the getters will return the new one. MTAppAdapterImpl extends this class.
 */
package com.meituan.android.neohybrid.app.base.app;

import com.meituan.android.neohybrid.app.base.bridge.BridgeManagerImpl;
import com.meituan.android.neohybrid.app.base.plugin.PluginManagerImpl;
import com.meituan.android.neohybrid.app.base.service.ServiceManagerImpl;
import com.meituan.android.neohybrid.protocol.app.ProtocolHost;
import com.meituan.android.neohybrid.protocol.bridge.BridgeFactory;
import com.meituan.android.neohybrid.protocol.plugin.PluginManager;
import com.meituan.android.neohybrid.protocol.services.ServiceProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseApp implements ProtocolHost {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ServiceProvider serviceManager;
    public BridgeFactory bridgeManager;
    public PluginManager pluginManager;

    public BaseApp() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a redirect is installed, PatchProxy runs in place of this constructor and it
        // returns early, so all three managers stay null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13015035)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13015035);
            return;
        }
        // The managers are created in this order, and each getter returns null until its manager
        // has been assigned.
        this.serviceManager = new ServiceManagerImpl();
        this.bridgeManager = new BridgeManagerImpl();
        this.pluginManager = new PluginManagerImpl();
    }

    @Override // com.meituan.android.neohybrid.protocol.app.ProtocolHost
    public PluginManager getPluginManager() {
        return this.pluginManager;
    }

    @Override // com.meituan.android.neohybrid.protocol.app.ProtocolHost
    public BridgeFactory getBridgeManager() {
        return this.bridgeManager;
    }

    @Override // com.meituan.android.neohybrid.protocol.app.ProtocolHost
    public ServiceProvider getServiceManager() {
        return this.serviceManager;
    }
}
