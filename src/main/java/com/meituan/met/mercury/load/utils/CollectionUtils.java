/*
 * Static helpers that treat null as empty; the first and last lookups return null for a null or
 * empty list instead of throwing.
 */
package com.meituan.met.mercury.load.utils;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Null-safe collection checks and accessors.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isCollectionEmpty(Collection<?> collection) {
        return isEmpty(collection);
    }

    public static boolean isMapEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static <T> T getFirst(List<T> list) {
        return isEmpty(list) ? null : list.get(0);
    }

    public static <T> T getLast(List<T> list) {
        // A null stored as the last element also gives null, so the result alone cannot tell that
        // case apart from an empty list.
        return isEmpty(list) ? null : list.get(list.size() - 1);
    }
}
