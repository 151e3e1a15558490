/*
 * Null-safe emptiness checks: a null collection or map counts as empty, so a caller can test a
 * value that may be missing in one call.
 */
package com.meituan.android.neohybrid.protocol.utils;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /**
     * Gives the same answer as isEmpty(Collection) for a list, and isMapEmpty matches
     * isEmpty(Map).
     */
    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isMapEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
