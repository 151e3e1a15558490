package com.sankuai.xm.base.service;

/**
 * Entry to the chat SDK's services: they come from the registry provider that the installer
 * sets; until one is set, no service is found.
 */
public class AppServiceManager {

    private static volatile ServiceRegistryProvider registryProvider;

    public static void setRegistryProvider(ServiceRegistryProvider provider) {
        registryProvider = provider;
    }

    public static <T> T getService(Class<T> cls) {
        ServiceRegistryProvider provider = registryProvider;
        if (provider == null || cls == null) {
            return null;
        }
        return provider.getService(cls);
    }
}
