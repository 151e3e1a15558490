/*
 * Builds the interceptor list for a call, gated by the enabled flag of the global MsiConfig. When
 * that flag is on, the shared network-switch interceptor is added if fallback is set, then a cs
 * interceptor from InterceptorProvider if cs is set, in that order. The network-switch interceptor
 * is created once under the class lock and reused. At construction it picks a risk or a plain
 * delegate from InterceptorProvider, and it forwards each call to that delegate, or lets the
 * request proceed unchanged when the delegate is null.
 */
package com.sankuai.meituan.kernel.net.msi.interceptor;

import android.content.Context;
import android.support.annotation.RestrictTo;

import com.meituan.msi.util.InterceptorProvider;
import com.sankuai.meituan.kernel.net.msi.config.ConfigManager2;
import com.sankuai.meituan.kernel.net.tunnel.NetTunnelConfig;
import com.sankuai.meituan.kernel.net.utils.NetUtils;
import com.sankuai.meituan.retrofit2.ChainInterceptor;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class InterceptorFactory {

    public static List<ChainInterceptor> createInterceptors(Context context,
                                                            boolean fallback,
                                                            boolean cs) {
        List<ChainInterceptor> interceptors = new ArrayList<>();
        // When the config is disabled, the result is an empty mutable list, not null.
        if (ConfigManager2.getInstance().getConfig().isEnabled()) {
            if (fallback) {
                interceptors.add(getNetworkInterceptor(context));
            }
            if (cs) {
                interceptors.add(InterceptorProvider.instance.createCsInterceptor());
            }
        }
        return interceptors;
    }

    public static NetworkSwitchInterceptor interceptor;

    /**
     * Only the context from the first call decides which delegate is built; contexts from later
     * calls are ignored.
     */
    public static synchronized NetworkSwitchInterceptor getNetworkInterceptor(Context context) {
        if (interceptor == null) {
            interceptor = new NetworkSwitchInterceptor(context);
        }

        return interceptor;
    }

    public static class NetworkSwitchInterceptor implements ChainInterceptor {

        public ChainInterceptor delegate = null;

        public NetworkSwitchInterceptor(Context context) {
            if (NetUtils.isEnabled(context) && NetTunnelConfig.isUseRiskAtInjector()) {
                delegate = InterceptorProvider.instance.createRiskInterceptor(context);
            } else {
                delegate = InterceptorProvider.instance.createInterceptor(context);
            }
        }

        @Override
        public RawResponse intercept(Chain chain) throws IOException {
            if (delegate != null) {
                return delegate.intercept(chain);
            }
            return chain.proceed(chain.request());
        }
    }
}
