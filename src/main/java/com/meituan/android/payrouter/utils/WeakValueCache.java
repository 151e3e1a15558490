/*
 * ValueCache variant backed by a WeakHashMap and kept in its own per-class registry, so
 * weakForClass and forClass return different caches for the same class.
 */
package com.meituan.android.payrouter.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class WeakValueCache<K, V> extends ValueCache<K, V> {

    public static final Map<Class<?>, WeakValueCache<?, ?>> instances2 = new HashMap<>();

    public static <K, V> WeakValueCache<K, V> weakOf(V msc, Loader2<K, V> mLoader) {
        return weakForClass(msc != null ? (Class<V>) msc.getClass() : null, mLoader);
    }

    public static <K, V> WeakValueCache<K, V> weakForClass(Class<V> vc, Loader2<K, V> mLoader) {
        WeakValueCache<K, V> cache = (WeakValueCache) instances2.get(vc);
        if (cache == null) {
            instances2.put(vc, cache = new WeakValueCache(vc, mLoader));
        }
        return cache;
    }

    public WeakValueCache(Class<V> vc, Loader2<K, V> mLoader) {
        super(vc, mLoader);
    }

    @Override
    public Map<K, V> createMap() {
        // WeakHashMap holds its keys weakly, so an entry disappears once its key is no longer
        // strongly reachable elsewhere.
        return new WeakHashMap();
    }
}
