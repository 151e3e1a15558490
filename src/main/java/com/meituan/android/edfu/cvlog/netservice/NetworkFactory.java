/*
 * Builds one call factory shared by every Retrofit client in the process, combining an OkHttp
 * client and an NV network service that each come from their own helper. getCallFactory creates it
 * lazily with double-checked locking, so later calls return the same instance and ignore the
 * Context they pass.
 */
package com.meituan.android.edfu.cvlog.netservice;

import android.content.Context;

import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.NVNetworkService;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

public class NetworkFactory {

    /**
     * Null until the first getCallFactory call, which assigns it only after the new factory is
     * configured.
     */
    public static com.sankuai.meituan.retrofit2.raw.TransportCall.Factory callFactory;

    public static com.sankuai.meituan.retrofit2.raw.TransportCall.Factory getCallFactory(Context context) {
        if (callFactory == null) {
            synchronized (NetworkFactory.class) {
                // Checked again under the class lock so that two threads passing the first check
                // together build only one factory.
                if (callFactory == null) {
                    com.sankuai.meituan.retrofit2.callfactory.oknv.b oknvFactory =
                            com.sankuai.meituan.retrofit2.callfactory.oknv.b.b(createOkHttpClient(),
                                    createNetworkService(context));
                    oknvFactory.f(true);
                    callFactory = oknvFactory;
                }
            }
        }
        return callFactory;
    }

    public static OkHttpClient createOkHttpClient() {
        OkHttpClient client = new OkHttpClient();
        com.meituan.metrics.traffic.reflection.b.a(client);

        // Connect, read and write each time out after 30 seconds.
        client.setConnectTimeout(30, TimeUnit.SECONDS);
        client.setReadTimeout(30, TimeUnit.SECONDS);
        client.setWriteTimeout(30, TimeUnit.SECONDS);

        return client;
    }

    public static NVNetworkService createNetworkService(Context context) {
        NVDefaultNetworkService.Builder builder = new NVDefaultNetworkService.Builder(context);
        com.meituan.metrics.traffic.reflection.e.a(builder);
        return builder.build();
    }
}
