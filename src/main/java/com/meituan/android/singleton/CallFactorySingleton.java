package com.meituan.android.singleton;

import com.sankuai.meituan.retrofit2.raw.TransportCall;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The shared raw call factories by name ("defaultokhttp", "defaultnvnetwork", "oknv"...). A name
 * with no factory registered gets the URL-connection factory.
 */
public class CallFactorySingleton {

    public static final Map<String, TransportCall.Factory> factories = new ConcurrentHashMap<>();

    public static void register(String key, TransportCall.Factory factory) {
        if (key != null && factory != null) {
            factories.put(key, factory);
        }
    }

    public static TransportCall.Factory getInstance(String key) {
        TransportCall.Factory factory = key == null ? null : factories.get(key);
        return factory != null ? factory : com.sankuai.meituan.retrofit2.callfactory.urlconnection.UrlConnectionCallFactory.create();
    }
}
