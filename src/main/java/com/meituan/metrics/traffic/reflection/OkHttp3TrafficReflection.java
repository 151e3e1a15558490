package com.meituan.metrics.traffic.reflection;

import okhttp3.OkHttpClient;

/**
 * Puts the traffic counter into an OkHttp 3 client builder; see {@link TrafficReflectionHelper}.
 */
public class OkHttp3TrafficReflection {

    public static void instrument(OkHttpClient.Builder builder) {
        TrafficReflectionHelper.instrument(builder);
    }
}
