/*
 * Lazy key-to-value caches, with one shared instance per value class, filled on demand by a
 * Loader2 callback; subclasses choose the backing map through createMap.
 */
package com.meituan.android.payrouter.utils;

import com.meituan.android.paybase.utils.CollectionUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ValueCache<K, V> {

    public interface Loader2<K, V> {
        V load(K key);
    }

    public static final Map<Class<?>, ValueCache<?, ?>> instances = new HashMap<>();

    public static <K, V> ValueCache<K, V> forValue(V msc, Loader2<K, V> mLoader) {
        return forClass(msc != null ? (Class<V>) msc.getClass() : null, mLoader);
    }

    public static <K, V> ValueCache<K, V> forClass(Class<V> vc, Loader2<K, V> mLoader) {
        // The first caller's loader is kept, and later calls for the same class get the existing
        // cache with their own loader ignored; forValue uses null as the registry key when given a
        // null sample.
        ValueCache<K, V> vcs = (ValueCache) instances.get(vc);
        if (vcs == null) {
            instances.put(vc, vcs = new ValueCache(vc, mLoader));
        }
        return vcs;
    }

    public Class<V> valueClass;
    public Loader2<K, V> loader;
    public Map<K, V> cache;

    public ValueCache(Class<V> vc, Loader2<K, V> mLoader) {
        // createMap is called from the constructor, which lets WeakValueCache change the map type.
        this.cache = createMap();
        this.valueClass = vc;
        this.loader = mLoader;
    }

    public V load(K k) {
        V v = cache.get(k);
        // A loader result of null is stored, but a later get cannot tell it from a miss, so that
        // key is loaded again on every call.
        if (null == v && this.loader != null) {
            v = this.loader.load(k);
            cache.put(k, v);
        }
        return v;
    }

    public Set<Map.Entry<K, V>> entries() {
        return cache.entrySet();
    }

    public K keyOf(V v) {
        return CollectionUtils.getKeyByValue(cache, v);
    }

    public Map<K, V> createMap() {
        return new HashMap();
    }

    public Collection<V> values() {
        return cache.values();
    }

}
