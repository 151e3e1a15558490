package com.sankuai.meituan.kernel.net.impl;

import com.meituan.android.singleton.CallFactorySingleton;
import com.sankuai.meituan.kernel.net.INetFactory;
import com.sankuai.meituan.kernel.net.NetRequest;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.serviceloader.ServiceLookup;

import java.util.List;

/**
 * Finds the configured network channel: by key among the call factories the host registered, or
 * for a request through the net factory that the service loader brings.
 */
public class LoginContract {

    /**
     * The call factory registered under the key, or null while none is.
     */
    public static RawCall.RawCallFactory factoryForKey(String key) {
        return key == null ? null : CallFactorySingleton.factories.get(key);
    }

    /**
     * The NV call factory of the first enabled net factory, or null when none is loaded.
     */
    public static RawCall.RawCallFactory factoryForParam(NetRequest request) {
        List<INetFactory> factories = ServiceLookup.loadServices(INetFactory.class, null);
        if (factories != null) {
            for (INetFactory factory : factories) {
                if (factory != null && factory.isEnabled()) {
                    return factory.newNvCall(request);
                }
            }
        }
        return null;
    }
}
