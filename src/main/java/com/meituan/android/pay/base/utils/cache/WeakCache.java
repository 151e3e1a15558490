/*
 * A loading cache backed by a WeakHashMap, so an entry can vanish once its key is no longer
 * strongly reachable elsewhere. load returns the stored value or calls the loader and stores
 * whatever it returns, while get, remove and the view methods act on the map directly. Unlike
 * ConcurrentCache, it accepts a null key.
 */
package com.meituan.android.pay.base.utils.cache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import rx.functions.Func1;

/**
 * 这个的用意是创建一个缓存，在多次调用中避免重复的创建
 * 由于缓存将持有value，因此value不应该太大
 * 同时key必须实现equals方法以及良好的hashCode方法，且内容hash结果不可变
 */
public class WeakCache<K, V> implements Cache2<K, V> {

    public static ChangeQuickRedirect changeQuickRedirect;

    // PUBLIC API

    public static <K, V> WeakCache<K, V> create(Func1<K, V> loader) {
        if (PatchProxy.isSupport(new Object[]{loader}, null, changeQuickRedirect, 9518401)) {
            return (WeakCache) PatchProxy.accessDispatch(new Object[]{loader}, null, changeQuickRedirect, 9518401);
        }
        return new WeakCache<>(loader);
    }

    @Override
    public Map<K, V> asMap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10935176)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10935176);
        }
        // The HashMap copy holds its keys strongly, so its entries stay even after the cache drops
        // them; the set and collection views below are live and can shrink between calls.
        return new HashMap<>(map);
    }

    @Override
    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1905087)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1905087);
            return;
        }
        map.clear();
    }

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13578214)) {
            return (Set) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13578214);
        }
        return map.entrySet();
    }

    @Override
    public V get(K key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 12058)) {
            return (V) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 12058);
        }
        // Never runs the loader; a key that was collected or never loaded gives null.
        return map.get(key);
    }

    @Override
    public Set<K> keySet() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7510285)) {
            return (Set) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7510285);
        }
        return map.keySet();
    }

    @Override
    public V load(K key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 15083695)) {
            return (V) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 15083695);
        }
        // A null key is allowed here, since WeakHashMap supports one null key.
        V value = map.get(key);
        if (value == null) {
            // A value that refers back to its key keeps that key reachable, so such an entry is
            // never collected.
            value = loader.call(key);
            // A null result is stored too, but because map.get then still returns null, the loader
            // runs again on every later load of that key.
            map.put(key, value);
        }
        return value;
    }

    @Override
    public V remove(K key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 13408882)) {
            return (V) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 13408882);
        }
        return map.remove(key);
    }

    @Override
    public Collection<V> values() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15005933)) {
            return (Collection) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15005933);
        }
        return map.values();
    }

    /**
     * WeakHashMap is not synchronized; callers sharing one WeakCache across threads need their own
     * locking.
     */
    public WeakHashMap<K, V> map;
    public Func1<K, V> loader;

    public WeakCache(Func1<K, V> loader) {
        if (PatchProxy.isSupport(new Object[]{loader}, this, changeQuickRedirect, 5844212)) {
            PatchProxy.accessDispatch(new Object[]{loader}, this, changeQuickRedirect, 5844212);
            return;
        }
        map = new WeakHashMap<>();
        this.loader = loader;
    }
}
