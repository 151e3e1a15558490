package com.meituan.metrics.traffic.okhttp;

import com.meituan.metrics.traffic.reflection.TrafficReflectionHelper;

import okhttp3.OkHttpClient;

/**
 * Puts the traffic counter on an OkHttp client that is being built.
 */
public class CancelClickFactory {
    public static void install(OkHttpClient.Builder builder) {
        TrafficReflectionHelper.instrument(builder);
    }
}
