package com.meituan.android.neohybrid.protocol.services;

/**
 * The container's online configuration, read as the given type; null when none is cached.
 */
public interface AnalyticsService {

    <T> T get(Class<T> clazz);
}
