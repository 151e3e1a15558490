/*
 * Treats a null collection the same as an empty one.
 */
package com.meituan.android.common.aidata.utils;

import java.util.Collection;

/**
 * 集合判空
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
