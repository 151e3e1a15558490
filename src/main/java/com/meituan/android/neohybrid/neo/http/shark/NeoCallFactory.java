/*
 * Lazily created single factory that builds TransportCall objects by delegating to a call factory
 * made once in its constructor. That delegate comes from CallFactoryProvider only when NVGlobal is
 * already initialized, and is configured with one NvRequestInterceptor, NeoInit's debug flag and
 * shark enabled. get logs the URL and forwards to it.
 */
package com.meituan.android.neohybrid.neo.http.shark;

import com.dianping.nvnetwork.NVGlobal;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.android.neohybrid.init.NeoInit;
import com.meituan.android.neohybrid.util.NeoLogger;
import com.meituan.android.singleton.CallFactoryProvider;
import com.sankuai.meituan.kernel.net.CallFactoryConfig;
import com.sankuai.meituan.kernel.net.nvnetwork.NvRequestInterceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.TransportCall;

public final class NeoCallFactory implements TransportCall.Factory {

    /**
     * volatile so the double-checked locking in getInstance does not let another thread see a
     * partly constructed instance.
     */
    public static volatile NeoCallFactory instance;

    public static NeoCallFactory getInstance() {
        if (instance == null) {
            synchronized (NeoCallFactory.class) {
                if (instance == null) {
                    instance = new NeoCallFactory();
                }
            }
        }
        return instance;
    }

    /**
     * Null when NVGlobal was not initialized at construction, and this class does not rebuild it,
     * so NVGlobal must be initialized before the first getInstance for get to work.
     */
    public TransportCall.Factory delegate;

    public NeoCallFactory() {
        delegate = createDelegate();
    }

    // 创建MTCallFactory供默认使用
    public final TransportCall.Factory createDelegate() {
        if (NVGlobal.isInit()) {
            return CallFactoryProvider.create(new CallFactoryConfig() {

                @Override
                public Object[] getInterceptors() {
                    return new RxInterceptor[]{new NvRequestInterceptor(NeoInit.getContext())};
                }

                @Override
                public boolean isDebug() {
                    return NeoInit.isDebug();
                }

                @Override
                public boolean isSharkEnabled() {
                    return true;
                }
            });
        } else {
            return null;
        }
    }

    @Override
    public TransportCall get(Request request) {
        // Logs "null" as the URL when request is null, but the request is still forwarded to the
        // delegate.
        NeoLogger.log("get RewCall: MTNvCallFactory, url=" + (request == null ? null : request.url()));
        return delegate.get(request);
    }
}
