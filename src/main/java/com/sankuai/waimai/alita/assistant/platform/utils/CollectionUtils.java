/*
 * Treats a null collection like an empty one, so callers need no separate null check.
 */
package com.sankuai.waimai.alita.assistant.platform.utils;

import java.util.Collection;

public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
