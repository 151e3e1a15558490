/*
 * Creates mutable HashMap-backed maps, either pre-filled from one to seven key/value pairs or
 * built step by step through MapBuilder. The mapOfN helpers get their map from newMap, which goes
 * through newHashMap, and insert pairs in argument order, so a repeated key keeps the value given
 * last. MapBuilder hands its single map to the caller on build and closes itself, after which put
 * or a second build throws IllegalStateException. Each method and the builder constructor yield to
 * PatchProxy when a redirect is registered.
 */
package com.meituan.android.recce.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class MapUtils2 {
    public static final class MapBuilder<K, V> {
        /**
         * Raw-typed store that build returns directly, not a copy, so the caller receives this
         * very object.
         */
        public Map map;
        /**
         * True from construction until the first build; put and build both check it, which makes
         * each builder single-use.
         */
        public boolean open;

        public static ChangeQuickRedirect changeQuickRedirect;

        public MapBuilder() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7975884)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7975884);
                return;
            }
            // Goes through MapUtils2.newHashMap so the builder ends up with the same backing type
            // as the mapOfN helpers.
            this.map = MapUtils2.newHashMap();
            this.open = true;
        }

        public MapBuilder<K, V> put(K k, V v) {
            Object[] objArr = {k, v};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2060925)) {
                return (MapBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2060925);
            } else if (this.open) {
                this.map.put(k, v);
                return this;
            } else {
                // Reached after build; a builder cannot be reopened, so a new one must come from
                // newMapBuilder.
                throw new IllegalStateException("Underlying map has already been built");
            }
        }

        public Map<K, V> build() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4753026)) {
                return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4753026);
            } else if (this.open) {
                // Closing before returning stops further writes through this builder, though the
                // returned map itself stays mutable for the caller.
                this.open = false;
                return this.map;
            } else {
                // A second build throws rather than handing out the same map again.
                throw new IllegalStateException("Underlying map has already been built");
            }
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    public static <K, V> Map<K, V> mapOf1(K k, V v) {
        Object[] objArr = {k, v};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16498175)) {
            return (Map) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16498175);
        }
        // The result is a fresh mutable HashMap, so callers may keep adding entries to it.
        Map<K, V> newMap = newMap();
        newMap.put(k, v);
        return newMap;
    }

    public static <K, V> Map<K, V> mapOf2(K k, V v, K k2, V v2) {
        Object[] objArr = {k, v, k2, v2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12001650)) {
            return (Map) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12001650);
        }
        Map<K, V> newMap = newMap();
        // If k2 equals k the second put overwrites the first and one entry remains, e.g.
        // mapOf2("a", 1, "a", 2) gives {a=2}.
        newMap.put(k, v);
        newMap.put(k2, v2);
        return newMap;
    }

    public static <K, V> Map<K, V> mapOf3(K k, V v, K k2, V v2, K k3, V v3) {
        Object[] objArr = {k, v, k2, v2, k3, v3};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4022952)) {
            return (Map) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4022952);
        }
        Map<K, V> newMap = newMap();
        newMap.put(k, v);
        newMap.put(k2, v2);
        newMap.put(k3, v3);
        return newMap;
    }

    public static <K, V> Map<K, V> mapOf4(K k, V v, K k2, V v2, K k3, V v3, K k4, V v4) {
        Object[] objArr = {k, v, k2, v2, k3, v3, k4, v4};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9957555)) {
            return (Map) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9957555);
        }
        Map<K, V> newMap = newMap();
        newMap.put(k, v);
        newMap.put(k2, v2);
        newMap.put(k3, v3);
        newMap.put(k4, v4);
        return newMap;
    }

    public static <K, V> Map<K, V> mapOf5(K k, V v, K k2, V v2, K k3, V v3, K k4, V v4, K k5, V v5) {
        Object[] objArr = {k, v, k2, v2, k3, v3, k4, v4, k5, v5};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10510957)) {
            return (Map) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10510957);
        }
        Map<K, V> newMap = newMap();
        newMap.put(k, v);
        newMap.put(k2, v2);
        newMap.put(k3, v3);
        newMap.put(k4, v4);
        newMap.put(k5, v5);
        return newMap;
    }

    public static <K, V> Map<K, V> mapOf6(K k, V v, K k2, V v2, K k3, V v3, K k4, V v4, K k5, V v5, K k6, V v6) {
        Object[] objArr = {k, v, k2, v2, k3, v3, k4, v4, k5, v5, k6, v6};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1927305)) {
            return (Map) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1927305);
        }
        Map<K, V> newMap = newMap();
        newMap.put(k, v);
        newMap.put(k2, v2);
        newMap.put(k3, v3);
        newMap.put(k4, v4);
        newMap.put(k5, v5);
        newMap.put(k6, v6);
        return newMap;
    }

    public static <K, V> Map<K, V> mapOf7(K k, V v, K k2, V v2, K k3, V v3, K k4, V v4, K k5, V v5, K k6, V v6, K k7, V v7) {
        Object[] objArr = {k, v, k2, v2, k3, v3, k4, v4, k5, v5, k6, v6, k7, v7};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8367580)) {
            return (Map) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8367580);
        }
        // Same pattern as the smaller helpers extended to seven pairs; no helper here takes more,
        // so larger maps go through newMapBuilder.
        Map<K, V> newMap = newMap();
        newMap.put(k, v);
        newMap.put(k2, v2);
        newMap.put(k3, v3);
        newMap.put(k4, v4);
        newMap.put(k5, v5);
        newMap.put(k6, v6);
        newMap.put(k7, v7);
        return newMap;
    }

    public static <K, V> MapBuilder<K, V> newMapBuilder() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7162483)) {
            return (MapBuilder) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7162483);
        }
        // Each call constructs a new builder with its own map, open for writes.
        return new MapBuilder<>();
    }

    public static <K, V> HashMap<K, V> newHashMap() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7365342)) {
            return (HashMap) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7365342);
        }
        // The one place in this class where a concrete map is constructed; newMap, the mapOfN
        // helpers and MapBuilder all reach it.
        return new HashMap<>();
    }

    public static <K, V> Map<K, V> newMap() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6172298)) {
            return (Map) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6172298);
        }
        // Returns the HashMap typed as Map, so callers depend only on the interface.
        return newHashMap();
    }
}
