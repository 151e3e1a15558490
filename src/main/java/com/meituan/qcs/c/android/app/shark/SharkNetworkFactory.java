/*
 * Builds the app's network stack: a network service with a chain of request interceptors plus an
 * OkHttp client, joined into one call factory. getClient builds this factory on its first call and
 * returns the same cached instance afterwards. createNetworkService and createOkHttpClient build
 * new objects on every call, so calling them directly bypasses the cache.
 */
package com.meituan.qcs.c.android.app.shark;

import android.content.Context;

import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.NVNetworkService;
import com.meituan.android.risk.mapi.RiskConfig;
import com.meituan.android.risk.mtretrofit.interceptors.RiskInterceptor;
import com.meituan.metrics.traffic.reflection.MetricsReflection;
import com.meituan.qcs.c.android.network.OkHttpClientFactory;
import com.meituan.qcs.c.android.network.QcscMockManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.callfactory.ok3nv.Ok3NvCallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import okhttp3.OkHttpClient;

public final class SharkNetworkFactory {
    /**
     * Factory cached by getClient. It is null until the first call; once set it is returned
     * without rebuilding.
     */
    public static RawCall.Factory sharedClient;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static NVNetworkService createNetworkService(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 15377443)) {
            return (NVNetworkService) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 15377443);
        }

        final NVDefaultNetworkService.Builder builder = new NVDefaultNetworkService.Builder(context);
        MetricsReflection.hook(builder);
        // The risk interceptor is added only when the MT risk channel is enabled for this context,
        // and then it comes ahead of the three interceptors below.
        if (RiskConfig.isEnabled(context, RiskConfig.RiskChannel.MT)) {
            builder.addRxInterceptor(new RiskInterceptor(context));
        }
        // Interceptors are registered in this order, so the mock manager's interceptor is added
        // last.
        return builder.addRxInterceptor(new RxCatCodeAddInterceptor())
                .addRxInterceptor(new UrlRewriteInterceptor())
                .addRxInterceptor(QcscMockManager.getInstance().getInterceptor())
                .build();
    }

    /**
     * Synchronized on the class so that concurrent first calls cannot each build and store their
     * own factory.
     */
    public static synchronized RawCall.Factory getClient(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 6559533)) {
            return (RawCall.Factory) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 6559533);
        }

        if (sharedClient == null) {
            final Ok3NvCallFactory factory =
                    Ok3NvCallFactory.create(
                            createOkHttpClient(context),
                            createNetworkService(context));
            // NV is switched on before the factory is published in sharedClient, so every caller
            // gets the configured instance.
            factory.setNvEnabled(true);
            sharedClient = factory;
        }
        return sharedClient;
    }

    public static OkHttpClient createOkHttpClient(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 566772)) {
            return (OkHttpClient) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 566772);
        }

        return OkHttpClientFactory.createOkHttpClient(context);
    }
}
