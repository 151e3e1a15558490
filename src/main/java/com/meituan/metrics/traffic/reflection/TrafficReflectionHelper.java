/*
 * Adds one shared network interceptor to OkHttp 3 builders and sums the declared request and
 * response body lengths of every instrumented client into two process-wide atomic counters read by
 * the getters.
 */
package com.meituan.metrics.traffic.reflection;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Puts a traffic counter into OkHttp clients: it adds up the request and response body sizes
 * that each client sends and gets. The names are the ones the call sites use.
 */
public class TrafficReflectionHelper {

    private static final AtomicLong upBytes = new AtomicLong();
    private static final AtomicLong downBytes = new AtomicLong();

    /**
     * Being a network interceptor, it runs for each request that goes to the network, so a
     * followed redirect or retry is counted again.
     */
    private static final Interceptor TRAFFIC_INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            if (request.body() != null) {
                long length = request.body().contentLength();
                if (length > 0) {
                    upBytes.addAndGet(length);
                }
            }
            Response response = chain.proceed(request);
            if (response.body() != null) {
                long length = response.body().contentLength();
                // A length of -1 means unknown and is skipped, as is 0.
                if (length > 0) {
                    downBytes.addAndGet(length);
                }
            }
            return response;
        }
    };

    /**
     * Adds the counter once to the builder.
     */
    public static void instrument(OkHttpClient.Builder builder) {
        // Comparing with the one static instance keeps repeated calls from stacking counters on
        // the same builder.
        if (builder == null || builder.networkInterceptors().contains(TRAFFIC_INTERCEPTOR)) {
            return;
        }
        builder.addNetworkInterceptor(TRAFFIC_INTERCEPTOR);
    }

    /**
     * Each alias forwards to instrument, so any mix of them still adds the counter once.
     */
    public static void hook(OkHttpClient.Builder builder) {
        instrument(builder);
    }

    public static void configure(OkHttpClient.Builder builder) {
        instrument(builder);
    }

    public static void configureBuilder(OkHttpClient.Builder builder) {
        instrument(builder);
    }

    public static long getUpBytes() {
        return upBytes.get();
    }

    public static long getDownBytes() {
        return downBytes.get();
    }
}
