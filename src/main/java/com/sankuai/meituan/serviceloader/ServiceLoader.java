/*
 * A facade that forwards to ServiceRegistry.loadServices. load also passes constructor arguments,
 * while loadServices and getServices are identical two-argument forwards.
 */
package com.sankuai.meituan.serviceloader;

import java.util.List;

/**
 * Loads the implementations registered in {@link ServiceRegistry} for an interface.
 */
public class ServiceLoader {

    public static <T> List<T> load(Class<T> service, String serviceKey, Object... args) {
        return ServiceRegistry.loadServices(service, serviceKey, args);
    }

    public static <T> List<T> loadServices(Class<T> service, String serviceKey) {
        return ServiceRegistry.loadServices(service, serviceKey);
    }

    public static <T> List<T> getServices(Class<T> service, String serviceKey) {
        return ServiceRegistry.loadServices(service, serviceKey);
    }
}
