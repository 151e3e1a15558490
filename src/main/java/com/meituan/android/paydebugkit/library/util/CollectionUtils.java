/*
 * Null-tolerant emptiness checks: null counts as empty for both collections and maps.
 */
package com.meituan.android.paydebugkit.library.util;

import java.util.Collection;
import java.util.Map;

/**
 * Collection helpers of the debug kit.
 */
public final class CollectionUtils {
    private CollectionUtils() {}

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
