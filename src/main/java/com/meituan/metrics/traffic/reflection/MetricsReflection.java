package com.meituan.metrics.traffic.reflection;

import okhttp3.OkHttpClient;

/**
 * Entry for network client builders of any kind: OkHttp builders get the traffic counter of
 * {@link TrafficReflectionHelper}; other builders count their traffic themselves and are left
 * as they are.
 */
public class MetricsReflection {

    public static void hook(Object builder) {
        if (builder instanceof OkHttpClient.Builder) {
            TrafficReflectionHelper.instrument((OkHttpClient.Builder) builder);
        }
    }
}
