package com.sankuai.common.utils;

import java.util.Collection;

/**
 * Collection helpers.
 */
public final class g {

    private g() {
    }

    /**
     * Whether the collection is null or empty.
     */
    public static boolean g(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * The same check under the name the litho timer calls.
     */
    public static boolean a(Collection<?> collection) {
        return g(collection);
    }
}
