/*
 * Short-named forwards to ServiceRegistry: m and b both load services for an interface and key, l
 * tells whether the registry is initialized, and s returns all registered service maps.
 */
package com.sankuai.meituan.serviceloader;

import java.util.List;
import java.util.Map;

/**
 * Short-named entry points of the service loader, used by some callers.
 */
public class e {

    public static <T> List<T> m(Class<T> service, String serviceKey) {
        return ServiceRegistry.loadServices(service, serviceKey);
    }

    public static <T> List<T> b(Class<T> service, String serviceKey) {
        return ServiceRegistry.loadServices(service, serviceKey);
    }

    public static boolean l() {
        return ServiceRegistry.isInitialized();
    }

    public static Map<String, Map<String, String>> s() {
        return ServiceRegistry.getAllServices();
    }
}
