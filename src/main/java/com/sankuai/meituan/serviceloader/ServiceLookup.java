package com.sankuai.meituan.serviceloader;

import java.util.List;
import java.util.Map;

/**
 * Static entry points of the service loader, used by some callers.
 */
public class ServiceLookup {

    public static <T> List<T> loadServices(Class<T> service, String serviceKey) {
        return ServiceRegistry.loadServices(service, serviceKey);
    }

    public static <T> List<T> getServices(Class<T> service, String serviceKey) {
        return ServiceRegistry.loadServices(service, serviceKey);
    }

    public static boolean isInitialized() {
        return ServiceRegistry.isInitialized();
    }

    public static Map<String, Map<String, String>> getAllServices() {
        return ServiceRegistry.getAllServices();
    }
}
