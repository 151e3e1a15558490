package com.meituan.android.mrn.network;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps one API service per service class and base url, made on first use.
 */
public class MRNApiRetrofitManager {

    /** Makes the service of a class for a base url. */
    public interface ServiceFactory {
        <T> T create(String baseUrl, Class<T> serviceClass);
    }

    private static final Map<String, Object> map = new ConcurrentHashMap<>();

    public static <T> T getService(String baseUrl, Class<T> serviceClass, ServiceFactory factory) {
        String key = serviceClass.getName() + "@" + baseUrl;
        Object service = map.get(key);
        if (service == null) {
            service = factory.create(baseUrl, serviceClass);
            if (service != null) {
                map.put(key, service);
            }
        }
        return serviceClass.cast(service);
    }
}
