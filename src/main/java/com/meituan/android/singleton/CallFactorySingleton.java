package com.meituan.android.singleton;

import com.sankuai.meituan.retrofit2.raw.d;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The shared raw call factories by name ("defaultokhttp", "defaultnvnetwork", "oknv"...). A name
 * with no factory registered gets the URL-connection factory.
 */
public class CallFactorySingleton {

    public static final Map<String, d.a> factories = new ConcurrentHashMap<>();

    public static void register(String key, d.a factory) {
        if (key != null && factory != null) {
            factories.put(key, factory);
        }
    }

    public static d.a getInstance(String key) {
        d.a factory = key == null ? null : factories.get(key);
        return factory != null ? factory : com.sankuai.meituan.retrofit2.callfactory.urlconnection.c.d();
    }
}
