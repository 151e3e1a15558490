package com.meituan.msc.common.utils;

import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * The container's own OkHttp clients, used when the host hands over no call factory: the main
 * client, and a fallback client on a dispatcher of its own, so that its calls don't queue behind
 * the main client's. Each is built on first use.
 */
public class HttpClientProvider {

    public static final long TIMEOUT_MS = 10000L;

    public static final HttpClientProvider INSTANCE = new HttpClientProvider();

    public OkHttpClient client;
    public OkHttpClient fallbackClient;

    public static HttpClientProvider getInstance() {
        return INSTANCE;
    }

    public synchronized OkHttpClient getClient() {
        if (client == null) {
            client = newBuilder().build();
        }
        return client;
    }

    public synchronized OkHttpClient getFallbackClient() {
        if (fallbackClient == null) {
            fallbackClient = newBuilder().dispatcher(new Dispatcher()).build();
        }
        return fallbackClient;
    }

    public static OkHttpClient.Builder newBuilder() {
        return new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .readTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .writeTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS);
    }
}
