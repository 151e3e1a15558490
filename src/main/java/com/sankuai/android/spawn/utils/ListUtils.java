/*
 * List set operations that build a new ArrayList from les and leave the inputs untouched;
 * symmetricDifference is the union with every intersect element removed, while containsItem,
 * isNullOrEmpty and sizeOf treat a null list as empty.
 */
package com.sankuai.android.spawn.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class ListUtils {

    public static <T> List<T> symmetricDifference(List<T> les, List<T> res) {
        List<T> less = union(les, res);
        less.removeAll(intersect(les, res));
        return less;
    }

    public static <T> boolean containsItem(T a, List<T> l) {
        return (null != a) && !isNullOrEmpty(l) && l.contains(a);
    }

    public static <T> List<T> intersect(List<T> les, List<T> res) {
        // Collections.copy needs a destination at least as long as the source, so the list is
        // pre-filled with les.size() nulls and then overwritten.
        List<T> less = new ArrayList<T>(Arrays.asList((T[]) new Object[les.size()]));
        Collections.copy(less, les);
        less.retainAll(res);
        return less;
    }

    public static <T> List<T> union(List<T> les, List<T> res) {
        List<T> less = new ArrayList<T>(Arrays.asList((T[]) new Object[les.size()]));
        Collections.copy(less, les);
        // Removing res items before appending res keeps each shared element once, ordered les-only
        // items then res; e.g. [a,b] and [b,c] give [a,b,c].
        less.removeAll(res);
        less.addAll(res);
        return less;
    }

    public static <T> void addAllItems(List<T> l, T... a) {
        l.addAll(Arrays.asList(a));
    }

    public static <T> List<T> listOf(T... a) {
        if (a != null) {
            return new ArrayList(Arrays.asList(a));
        }
        return null;
    }

    public static <T> boolean isNullOrEmpty(List<T> l) {
        return l == null || l.isEmpty();
    }

    public static <T> int sizeOf(List<T> l) {
        return l != null ? l.size() : 0;
    }
}
