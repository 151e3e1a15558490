/*
 * Helps build and clean String-keyed maps. MapBuilder wraps a HashMap and offers chained put and
 * putAll. newBuilder, builderOf and fromMap create a builder and optionally seed it, and getParams
 * hands out the map the builder keeps filling. The three remove methods edit a caller's map in
 * place through its key-set iterator and do nothing when CollectionUtils.isEmpty judges the map
 * empty.
 */
package com.meituan.android.paykeqing.utils;

import android.text.TextUtils;

import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Map Utilities
 *
 */
public final class MapUtils2 {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static class MapBuilder<T> {

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * getParams returns this same instance, not a copy, so later puts through the builder also
         * show up in a map a caller already took.
         */
        public HashMap<String, T> params;

        public MapBuilder() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13324611)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13324611);
            } else {
                params = new HashMap<>();
            }
        }

        public MapBuilder<T> put(String str, T t) {
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{str, t}, this, changeQuickRedirect2, 856521)) {
                return (MapBuilder) PatchProxy.accessDispatch(new Object[]{str, t}, this, changeQuickRedirect2, 856521);
            }
            // Drops an entry whose key is null or empty or whose value is null, so put never adds
            // such entries; a repeated key overwrites the earlier value, as HashMap.put does.
            if (!TextUtils.isEmpty(str) && t != null) {
                params.put(str, t);
            }
            return this;
        }

        public MapBuilder<T> putAll(Map<String, T> map) {
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect2, 8688821)) {
                return (MapBuilder) PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect2, 8688821);
            }
            if (map != null) {
                // Unlike put, this copies entries without filtering, so null values or an empty
                // key from the source map do get in; a null map is ignored.
                params.putAll(map);
            }
            return this;
        }

        public HashMap<String, T> getParams() {
            return params;
        }

    }

    public static MapBuilder<Object> newBuilder() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10673333)) {
            return (MapBuilder) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10673333);
        }
        return new MapBuilder<>();
    }

    /**
     * The raw MapBuilder leaves T unchecked here, but the first entry still goes through put's
     * filter, so builderOf("", x) returns an empty builder.
     */
    public static <T> MapBuilder<T> builderOf(String str, T t) {
        Object[] objArr = {str, t};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15325819)) {
            return (MapBuilder) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15325819);
        }
        return new MapBuilder().put(str, t);
    }

    /**
     * Seeds a new builder with the given map's entries via putAll; a null map yields an empty
     * builder.
     */
    public static <T> MapBuilder fromMap(Map<String, T> map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7257297)) {
            return (MapBuilder) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7257297);
        }
        return new MapBuilder().putAll(map);
    }

    /**
     * Removal relies on the key set's Iterator.remove, so an unmodifiable map makes this throw
     * UnsupportedOperationException.
     */
    public static void removeNullEntries(Map<?, ?> map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2888539)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2888539);
        } else if (!CollectionUtils.isEmpty(map)) {
            // Removes through the iterator itself, which lets entries leave the map during the
            // walk; calling map.remove here instead would make a HashMap iterator fail on its next
            // step.
            Iterator<?> iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                Object next = iterator.next();
                Object obj = map.get(next);
                // An entry goes if its key is null or its stored value is null, so both (null,
                // "x") and ("a", null) are dropped.
                if (next == null || obj == null) {
                    iterator.remove();
                }
            }
        }
    }

    public static void removeNullKeys(Map<?, ?> map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8853052)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8853052);
        } else if (!CollectionUtils.isEmpty(map)) {
            Iterator<?> iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                // Only the key is checked, so an entry like ("a", null) stays.
                if (iterator.next() == null) {
                    iterator.remove();
                }
            }
        }
    }

    public static void removeNullValues(Map<?, ?> map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 142579)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 142579);
        } else if (!CollectionUtils.isEmpty(map)) {
            Iterator<?> iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                // Removes keys whose stored value is null; a null key with a non-null value is
                // kept, unlike in removeNullEntries.
                if (map.get(iterator.next()) == null) {
                    iterator.remove();
                }
            }
        }
    }

}
