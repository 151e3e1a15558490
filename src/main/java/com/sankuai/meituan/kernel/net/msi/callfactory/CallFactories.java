/*
 * Chooses and caches the raw call factories used for network requests. selectCallFactory routes on
 * two flags. A configured custom factory wins when nv networking and pure-shark mode are both on;
 * otherwise the tunnel flag picks one of the lazily built factories held in the volatile fields.
 * Each of those is built through CallFactoryCreator and wrapped by
 * ContainerHost.createCallFactory. The getters use double-checked locking on the class object, so
 * concurrent first calls build each factory only once. The okHttp and webSocket factories are
 * separate entry points that selectCallFactory never returns.
 */
package com.sankuai.meituan.kernel.net.msi.callfactory;

import com.meituan.android.singleton.ContainerHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.kernel.net.NetRequestImpl;
import com.sankuai.meituan.kernel.net.msi.config.ConfigManager2;
import com.sankuai.meituan.kernel.net.tunnel.NetTunnelConfig;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttpCallFactories;
import com.sankuai.meituan.retrofit2.raw.RawCalls;

import okhttp3.OkHttpClient;

public class CallFactories {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Lazily filled factories; volatile lets the unlocked first null check see a fully constructed
     * factory published by another thread.
     */
    public static volatile RawCalls.RawCallFactory requestCallFactory;
    public static volatile RawCalls.RawCallFactory plainCallFactory;
    public static volatile RawCalls.RawCallFactory tunnelCallFactory;
    public static volatile RawCalls.RawCallFactory okHttpCallFactory;

    public static RawCalls.RawCallFactory selectCallFactory(boolean nvNetworkEnabled, boolean tunnelEnabled) {
        Object[] args = {new Byte(nvNetworkEnabled ? (byte) 1 : (byte) 0), new Byte(tunnelEnabled ? (byte) 1 : (byte) 0)};
        // When PatchProxy reports a redirect for this method's id, the dispatched result replaces
        // the whole body; every method in this class starts with the same guard keyed by its own
        // id.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 8701820)) {
            return (RawCalls.RawCallFactory) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 8701820);
        }
        // begin custom factory
        RawCalls.RawCallFactory customCallFactory = ConfigManager2.getInstance().getConfig().getCallFactory();
        // The custom factory from ConfigManager2 is returned untouched, skipping setNvEnabled
        // below, and only when all three hold: nv on, a non-null factory and pure-shark mode.
        if (nvNetworkEnabled && customCallFactory != null && NetTunnelConfig.isMsiPureSharkEnabled()) {
            return customCallFactory;
        }
        // end custom factory
        RawCalls.RawCallFactory rawCallFactory;
        // Examples: (nv true, tunnel true) gives the tunnel factory; (nv false, tunnel true) gives
        // the plain factory; tunnel false gives the request factory whatever nv is.
        if (tunnelEnabled) {
            if (nvNetworkEnabled) {
                rawCallFactory = getTunnelCallFactory();
            } else {
                rawCallFactory = getPlainCallFactory();
            }
        } else {
            rawCallFactory = getRequestCallFactory();
        }

        // Only a factory that also implements RawCalls.RawCallback is told the nv flag; for any
        // other, the flag only affected which factory was picked.
        if (rawCallFactory instanceof RawCalls.RawCallback) {
            ((RawCalls.RawCallback) rawCallFactory).setNvEnabled(nvNetworkEnabled);
        }
        return rawCallFactory;
    }


    public static RawCalls.RawCallFactory getRequestCallFactory() {
        Object[] args = {};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 13231226)) {
            return (RawCalls.RawCallFactory) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 13231226);
        }
        // The first check skips the lock once the factory exists; the second, under the class
        // lock, stops two racing threads from each building one.
        if (requestCallFactory == null) {
            synchronized (CallFactories.class) {
                if (requestCallFactory == null) {
                    // Built by name, so it is a RequestCallFactory with both flags false: no
                    // NvNetworkInterceptor and no TunnelInterceptor.
                    requestCallFactory = CallFactories.createCallFactoryByType("request");
                }
            }
        }
        return requestCallFactory;
    }

    public static RawCalls.RawCallFactory getPlainCallFactory() {
        Object[] args = {};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 1251736)) {
            return (RawCalls.RawCallFactory) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 1251736);
        }
        if (plainCallFactory == null) {
            synchronized (CallFactories.class) {
                if (plainCallFactory == null) {
                    // createCallFactory(false) yields RequestCallFactory(true, false), whose
                    // configure adds a TunnelInterceptor.
                    plainCallFactory = CallFactories.createCallFactory(false);
                }
            }
        }
        return plainCallFactory;
    }

    public static RawCalls.RawCallFactory getTunnelCallFactory() {
        Object[] args = {};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 13584308)) {
            return (RawCalls.RawCallFactory) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 13584308);
        }
        if (tunnelCallFactory == null) {
            synchronized (CallFactories.class) {
                if (tunnelCallFactory == null) {
                    // Yields RequestCallFactory(true, true), for which getInterceptors supplies an
                    // NvNetworkInterceptor and configure adds no TunnelInterceptor.
                    tunnelCallFactory = CallFactories.createCallFactory(true);
                }
            }
        }
        return tunnelCallFactory;
    }

    public static RawCalls.RawCallFactory createCallFactoryByType(String type) {
        Object[] args = {type};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 9054843)) {
            return (RawCalls.RawCallFactory) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 9054843);
        }
        // A null type makes the string switch in newCallFactoryByName throw NullPointerException;
        // an unknown type passes null into ContainerHost.createCallFactory.
        return ContainerHost.createCallFactory(new CallFactoryCreator().newCallFactoryByName(type));
    }


    public static RawCalls.RawCallFactory getOkHttpCallFactory() {
        Object[] args = {};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 12920809)) {
            return (RawCalls.RawCallFactory) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 12920809);
        }
        if (okHttpCallFactory == null) {
            synchronized (CallFactories.class) {
                if (okHttpCallFactory == null) {
                    // Uses a default OkHttpClient, so the shared dispatcher, timeouts and
                    // interceptors from CallFactoryCreator do not apply here.
                    okHttpCallFactory = OkHttpCallFactories.create(new OkHttpClient());
                }
            }
        }
        return okHttpCallFactory;
    }

    public static RawCalls.RawCallFactory createCallFactory(boolean tunnelEnabled) {
        Object[] args = {new Byte(tunnelEnabled ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 7973099)) {
            return (RawCalls.RawCallFactory) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 7973099);
        }
        // newCallFactory always sets nv to true; only the tunnel flag varies between the plain and
        // tunnel factories.
        return ContainerHost.createCallFactory(new CallFactoryCreator()
                .newCallFactory(tunnelEnabled));
    }

    public static NetRequestImpl getWebSocketCallFactory() {
        Object[] args = {};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 14648426)) {
            return (NetRequestImpl) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 14648426);
        }
        // Not cached and not passed through ContainerHost: each call returns a new, unwrapped
        // WebSocketCallFactory, which the cast relies on.
        return (NetRequestImpl) new CallFactoryCreator().newCallFactoryByName("webSocket");
    }
}
