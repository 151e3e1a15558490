/*
 * Adds one shared network interceptor to OkHttp 2 clients and sums, across all clients, the
 * declared body lengths of requests sent and responses received in two atomic counters that the
 * getters read.
 */
package com.meituan.metrics.traffic.reflection;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Puts a traffic counter into OkHttp 2 clients: it adds up the request and response body sizes
 * that each client sends and gets.
 */
public class OkHttp2TrafficReflection {
    private static final AtomicLong upBytes = new AtomicLong();
    private static final AtomicLong downBytes = new AtomicLong();

    /**
     * One static instance, so the contains check in install finds it by identity and does not add
     * it twice.
     */
    private static final Interceptor TRAFFIC_INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            if (request.body() != null) {
                long length = request.body().contentLength();
                // contentLength is -1 when unknown and 0 for an empty body; both add nothing, so
                // the sums cover declared sizes only.
                if (length > 0) {
                    upBytes.addAndGet(length);
                }
            }
            Response response = chain.proceed(request);
            if (response.body() != null) {
                long length = response.body().contentLength();
                if (length > 0) {
                    downBytes.addAndGet(length);
                }
            }
            return response;
        }
    };

    /**
     * Adds the counter once to the client.
     */
    public static void install(OkHttpClient client) {
        if (client == null || client.networkInterceptors().contains(TRAFFIC_INTERCEPTOR)) {
            return;
        }
        // OkHttp 2 exposes its interceptor list for editing, so the counter is added in place.
        client.networkInterceptors().add(TRAFFIC_INTERCEPTOR);
    }

    public static long getUpBytes() {
        return upBytes.get();
    }

    public static long getDownBytes() {
        return downBytes.get();
    }
}
