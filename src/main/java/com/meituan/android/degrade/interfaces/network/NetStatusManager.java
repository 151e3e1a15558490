/*
 * A single shared access point for network state, backed by the first NetStatusProvider that
 * ServiceRegistry returns under "NetStatusProviderImpl". The nested Holder builds the instance
 * when Holder is first used, normally through getInstance, and relies on class initialization
 * instead of locks. Status queries, connection checks and listener registration all forward to the
 * provider. Without a provider they report NetStatus.UNKNOWN and not connected, and listener calls
 * are ignored.
 */
package com.meituan.android.degrade.interfaces.network;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.serviceloader.ServiceRegistry;

import java.util.List;

public final class NetStatusManager {

    /**
     * An initialization-on-demand holder: the JVM initializes Holder, and so builds INSTANCE, once
     * and under its class-init lock, on first use.
     */
    public static class Holder {
        // Robust hot-patch redirect
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final NetStatusManager INSTANCE = new NetStatusManager();

        public static NetStatusManager getInstance() {
            return INSTANCE;
        }
    }

    // Robust hot-patch redirect
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null when the lookup found nothing or threw, and then every method falls back to its
     * default.
     */
    public NetStatusProvider provider;

    public NetStatusManager() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14275357)) {
            PatchProxy.accessDispatch(args, this, redirect, 14275357);
            return;
        }
        try {
            final List<NetStatusProvider> serviceList = ServiceRegistry
                    .loadServices(NetStatusProvider.class, "NetStatusProviderImpl");
            if (serviceList != null && !serviceList.isEmpty()) {
                provider = serviceList.get(0);
            }
        } catch (Exception e) {
            // No provider available; calls fall back to defaults.
        }
    }

    public static NetStatusManager getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 15686352)) {
            return (NetStatusManager) PatchProxy.accessDispatch(args, null, redirect, 15686352);
        }
        // The first call triggers Holder's class initialization, which runs the constructor
        // exactly once.
        return Holder.getInstance();
    }

    public NetStatus getNetStatus() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10258811)) {
            return (NetStatus) PatchProxy.accessDispatch(args, this, redirect, 10258811);
        }
        if (provider != null) {
            return provider.getNetStatus();
        }
        // Returns UNKNOWN rather than null when there is no provider, so callers can switch on the
        // result directly.
        return NetStatus.UNKNOWN;
    }

    public boolean isConnected() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12092435)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 12092435);
        }
        if (provider != null) {
            return provider.isConnected();
        }
        // Reports not connected whenever no provider was loaded, whatever the device's real state.
        return false;
    }

    public void addListener(NetStatusProvider.NetStatusListener listener) {
        Object[] args = {listener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5067158)) {
            PatchProxy.accessDispatch(args, this, redirect, 5067158);
            return;
        }
        // A listener added with no provider is dropped and never notified; removeListener likewise
        // does nothing then.
        if (provider != null) {
            provider.addListener(listener);
        }
    }

    public void removeListener(NetStatusProvider.NetStatusListener listener) {
        Object[] args = {listener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11556989)) {
            PatchProxy.accessDispatch(args, this, redirect, 11556989);
            return;
        }
        if (provider != null) {
            provider.removeListener(listener);
        }
    }

}
