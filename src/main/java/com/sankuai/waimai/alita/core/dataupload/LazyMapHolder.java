/*
 * Holds a map that is created only on first access, so a holder that never stores anything
 * allocates no HashMap. get, put and remove all go through getMap, which creates the map if
 * needed.
 */
package com.sankuai.waimai.alita.core.dataupload;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class LazyMapHolder<K, V> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null until getMap runs. Because it is public, code reading it directly can see null,
     * and assigning it replaces the backing map.
     */
    public Map<K, V> store;

    @NonNull
    public Map<K, V> getMap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3735779)) {
            return (Map<K, V>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3735779);
        }
        if (store == null) {
            store = new HashMap<>();
        }
        return store;
    }

    @Nullable
    public V get(@NonNull K k) {
        if (PatchProxy.isSupport(new Object[]{k}, this, changeQuickRedirect, 10821522)) {
            return (V) PatchProxy.accessDispatch(new Object[]{k}, this, changeQuickRedirect, 10821522);
        }
        // On a fresh holder this allocates an empty map and returns null. A null result can also
        // mean the key is present with a null value.
        return getMap().get(k);
    }

    public void put(@NonNull K k, @Nullable V v) {
        if (PatchProxy.isSupport(new Object[]{k, v}, this, changeQuickRedirect, 6480192)) {
            PatchProxy.accessDispatch(new Object[]{k, v}, this, changeQuickRedirect, 6480192);
            return;
        }
        // Null values are accepted, so put(k, null) leaves the key present.
        getMap().put(k, v);
    }

    @Nullable
    public V remove(@NonNull K k) {
        if (PatchProxy.isSupport(new Object[]{k}, this, changeQuickRedirect, 12809153)) {
            return (V) PatchProxy.accessDispatch(new Object[]{k}, this, changeQuickRedirect, 12809153);
        }
        // Returns the previous value, or null if the key was absent.
        return getMap().remove(k);
    }
}
