/*
 * Builds the base OkHttpClient.Builder that the shared clients start from, choosing timeouts by
 * NetTunnelConfig.getTimeoutType(). Every branch hooks the builder through
 * TrafficReflectionHelper. Every branch also installs a new KernelCookieJar over a new
 * KernelCookieStore and a CachedSocketFactory, so the branches differ only in their timeouts. The
 * builder is returned unbuilt so callers can add DNS setup and interceptors before build().
 */
package com.sankuai.meituan.kernel.net.singleton;

import com.meituan.metrics.traffic.reflection.TrafficReflectionHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.common.net.CachedSocketFactory;
import com.sankuai.meituan.kernel.net.okhttp3.KernelCookieJar;
import com.sankuai.meituan.kernel.net.okhttp3.KernelCookieStore;
import com.sankuai.meituan.kernel.net.tunnel.NetTunnelConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class OkHttpBuilderFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static OkHttpClient.Builder createBuilder() {
        // When PatchProxy reports support for this static method's id, the builder comes from
        // PatchProxy.accessDispatch and none of the code below runs.
        if (PatchProxy.isSupport(new Object[0], null, com.sankuai.meituan.kernel.net.singleton.OkHttpBuilderFactory.changeQuickRedirect, 7137498)) {
            return (OkHttpClient.Builder) PatchProxy.accessDispatch(new Object[0], null, com.sankuai.meituan.kernel.net.singleton.OkHttpBuilderFactory.changeQuickRedirect, 7137498);
        }
        // Type 2 reads the connect timeout and a shared read/write timeout from config. Type 3
        // bounds the whole call instead. Any other value, such as 0 or 1, falls to fixed 60-second
        // connect, write and read timeouts.
        int timeoutType = NetTunnelConfig.getTimeoutType();
        if (timeoutType == 2) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            TrafficReflectionHelper.hook(builder);
            return builder.connectTimeout(NetTunnelConfig.getConnTimeout(), TimeUnit.SECONDS).writeTimeout(NetTunnelConfig.getRwTimeout(), TimeUnit.SECONDS).readTimeout(NetTunnelConfig.getRwTimeout(), TimeUnit.SECONDS).cookieJar(new KernelCookieJar(new KernelCookieStore())).socketFactory(new CachedSocketFactory());
        } else if (timeoutType != 3) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            TrafficReflectionHelper.hook(builder);
            return builder.connectTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).cookieJar(new KernelCookieJar(new KernelCookieStore())).socketFactory(new CachedSocketFactory());
        } else {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            TrafficReflectionHelper.hook(builder);
            // In OkHttp a read or write timeout of 0 means no limit, so here only the connect
            // timeout and the call timeout from getTotalTimeout() can end a slow request.
            return builder.connectTimeout(NetTunnelConfig.getConnTimeout(), TimeUnit.SECONDS).callTimeout(NetTunnelConfig.getTotalTimeout(), TimeUnit.SECONDS).writeTimeout(0, TimeUnit.SECONDS).readTimeout(0, TimeUnit.SECONDS).cookieJar(new KernelCookieJar(new KernelCookieStore())).socketFactory(new CachedSocketFactory());
        }
    }
}
