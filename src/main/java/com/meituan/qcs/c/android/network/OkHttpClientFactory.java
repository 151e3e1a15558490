/*
 * Builds a new OkHttp client with traffic-metrics instrumentation, sixty-second timeouts and a
 * DNS-monitoring interceptor, for use by CallFactoryProvider.
 */
package com.meituan.qcs.c.android.network;

import android.content.Context;

import com.meituan.android.qcsc.business.network.interceptor.commoninterceptor.DnsMonitorInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkHttpClientFactory {

    public static OkHttpClient createOkHttpClient(Context context) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        /**
         * Metrics use
         */
        com.meituan.metrics.traffic.reflection.OkHttp3TrafficReflection.instrument(builder);
        // Connect, write and read each get 60 seconds, and the DNS monitor is added as an
        // application interceptor, so it sees every call made through this client.
        return builder
                .connectTimeout(60L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .addInterceptor(new DnsMonitorInterceptor(context))
                .build();
    }
}
