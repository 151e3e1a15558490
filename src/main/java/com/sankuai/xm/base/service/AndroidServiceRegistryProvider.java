package com.sankuai.xm.base.service;

import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.List;

/**
 * Finds the chat SDK's services through the app's service loader: the first implementation
 * registered for the interface.
 */
public class AndroidServiceRegistryProvider implements ServiceRegistryProvider {

    @Override
    public <T> T getService(Class<T> cls) {
        List<T> services = ServiceLoader.load(cls, null);
        if (services == null || services.isEmpty()) {
            return null;
        }
        return services.get(0);
    }
}
