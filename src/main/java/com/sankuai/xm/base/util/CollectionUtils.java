package com.sankuai.xm.base.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Null-safe helpers for the chat SDK's collections.
 */
public class CollectionUtils {

    /** Visits the items of a collection one by one; answering true stops the visit. */
    public interface Visitor<T> {
        boolean visit(T item);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    /** A modifiable list of the items, empty for null. */
    public static <T> List<T> asList(T[] array) {
        List<T> list = new ArrayList<>();
        if (array != null) {
            Collections.addAll(list, array);
        }
        return list;
    }

    public static <T> void traverse(Collection<T> collection, Visitor<T> visitor) {
        if (collection == null || visitor == null) {
            return;
        }
        for (T item : collection) {
            if (visitor.visit(item)) {
                return;
            }
        }
    }
}
