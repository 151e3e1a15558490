/*
 * Memoizes values built by a loader function in a ConcurrentHashMap, so each key's value is
 * created once and then reused. Only load fills the map: it returns a stored value, or else calls
 * the loader and stores the result with putIfAbsent. get, remove, clear and the views read or
 * change the same map without calling the loader. Null keys and null loader results are never
 * stored.
 */
package com.meituan.android.pay.base.utils.cache;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import rx.functions.Func1;

/**
 * 这个的用意是创建一个缓存，在多次调用中避免重复的创建
 * 由于缓存将持有value，因此value不应该太大
 * 同时key必须实现equals方法以及良好的hashCode方法，且内容hash结果不可变
 */
public class ConcurrentCache<K, V> implements Cache2<K, V> {

    public static ChangeQuickRedirect changeQuickRedirect;

    // PUBLIC API

    public static <K, V> ConcurrentCache<K, V> create(@NonNull Func1<K, V> loader) {
        if (PatchProxy.isSupport(new Object[]{loader}, null, changeQuickRedirect, 9438127)) {
            return (ConcurrentCache) PatchProxy.accessDispatch(new Object[]{loader}, null, changeQuickRedirect, 9438127);
        }
        return new ConcurrentCache<>(loader);
    }

    @Override
    public Map<K, V> asMap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13168538)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13168538);
        }
        // A snapshot copy, so changes to the returned map do not write back. entrySet, keySet and
        // values, by contrast, return live views of the backing map.
        return new HashMap<>(map);
    }

    @Override
    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12773951)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12773951);
            return;
        }
        map.clear();
    }

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8779674)) {
            return (Set) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8779674);
        }
        return map.entrySet();
    }

    @Override
    public V get(K key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 4469002)) {
            return (V) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 4469002);
        }
        // Never calls the loader: a key that load has not filled returns null.
        return map.get(key);
    }

    @Override
    public Set<K> keySet() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15189247)) {
            return (Set) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15189247);
        }
        // The cast holds because ConcurrentHashMap extends AbstractMap, and the result is a live
        // view of the keys.
        return ((AbstractMap<K, V>) map).keySet();
    }

    @Override
    public V load(K key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 16495925)) {
            return (V) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 16495925);
        }
        // ConcurrentHashMap rejects null keys, so null is returned here before map.get would
        // throw.
        if (key == null) {
            return null;
        }
        V value = map.get(key);
        if (value != null) {
            return value;
        }
        // Callers racing on the same key may each run the loader. putIfAbsent keeps the first
        // stored value, and each caller returns that stored value.
        value = loader.call(key);
        // A null result is not stored, since ConcurrentHashMap rejects null values, so the next
        // load of that key calls the loader again.
        if (value != null) {
            V existing = map.putIfAbsent(key, value);
            if (existing != null) {
                return existing;
            }
        }
        return value;
    }

    @Override
    public V remove(K key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 8436920)) {
            return (V) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 8436920);
        }
        // After removal, the next load of this key builds a new value through the loader.
        return map.remove(key);
    }

    @Override
    public Collection<V> values() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9322669)) {
            return (Collection) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9322669);
        }
        return map.values();
    }

    /**
     * Holds only values that load has stored, and has no size limit or expiry.
     */
    public ConcurrentHashMap<K, V> map;
    public Func1<K, V> loader;

    public ConcurrentCache(Func1<K, V> loader) {
        if (PatchProxy.isSupport(new Object[]{loader}, this, changeQuickRedirect, 15369044)) {
            PatchProxy.accessDispatch(new Object[]{loader}, this, changeQuickRedirect, 15369044);
            return;
        }
        map = new ConcurrentHashMap<>();
        this.loader = loader;
    }
}
