package com.meituan.metrics.net.retrofit;

import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttpCallFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The call factory of the metrics uploads: one OkHttp client of its own with short timeouts, so a
 * collector that can't be reached fails the upload quickly.
 */
public final class MetricsCallFactory {

    private static volatile RawCall.RawCallFactory instance;

    private MetricsCallFactory() {
    }

    public static RawCall.RawCallFactory getInstance() {
        if (instance == null) {
            synchronized (MetricsCallFactory.class) {
                if (instance == null) {
                    OkHttpClient client = new OkHttpClient.Builder()
                            .connectTimeout(10, TimeUnit.SECONDS)
                            .readTimeout(10, TimeUnit.SECONDS)
                            .writeTimeout(10, TimeUnit.SECONDS)
                            .build();
                    instance = OkHttpCallFactory.create(client);
                }
            }
        }
        return instance;
    }
}
