/*
 * Resolves ContainerFilter services by name. A filter registered explicitly under a name wins;
 * otherwise the service name is looked up first in a cache, then through the service loader, and
 * the first loaded service is cached. Failed loads are not cached, so they are attempted again on
 * later calls.
 */
package com.meituan.android.mrn.config;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceRegistry {
    /**
     * Cache of service-loader results keyed by service name; entries are never removed.
     */
    public static Map<String, ContainerFilter> servicesByName = new HashMap<>();
    //map注册表
    public static Map<String, ContainerFilter> registeredServices = new HashMap<>();

    /**
     * The name argument is checked against explicit registrations only, and serviceName is used
     * for the cache and loader, so the two can differ.
     */
    public static synchronized ContainerFilter getService(String name, String serviceName) {
        if (!TextUtils.isEmpty(name) && registeredServices.containsKey(name)) {
            return registeredServices.get(name);
        }

        if (TextUtils.isEmpty(serviceName)) {
            return null;
        }

        //从缓存中找
        if (servicesByName.containsKey(serviceName)) {
            return servicesByName.get(serviceName);
        }
        //从serviceloader中加载并缓存
        ContainerFilter service = null;
        // Before the service loader is initialized this returns null without caching, so a later
        // call can still load the service.
        if (com.sankuai.meituan.serviceloader.ServiceLookup.isInitialized()) {
            List<ContainerFilter> services = com.sankuai.meituan.serviceloader.ServiceLookup.loadServices(ContainerFilter.class, serviceName);
            if (services != null && services.size() > 0) {
                service = services.get(0);
                servicesByName.put(serviceName, service);
            }
        }
        return service;
    }

    public static synchronized void registerService(String name, ContainerFilter service) {
        if (TextUtils.isEmpty(name) || service == null) {
            return;
        }
        // Registering an existing name replaces the earlier filter.
        registeredServices.put(name, service);
    }

    public static synchronized void unregisterService(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }

        registeredServices.remove(name);
    }
}
