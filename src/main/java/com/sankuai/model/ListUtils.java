/*
 * Null-tolerant list helpers plus set-like operations that build new ArrayLists and leave their
 * inputs unchanged. The union, intersection and difference methods require both lists to be
 * non-null.
 */
package com.sankuai.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class ListUtils {

    public static <T> boolean contains(T t, List<T> ts) {
        return t != null && !isEmpty(ts) && ts.contains(t);
    }

    /**
     * This gives the symmetric difference. For a=[1,2,3] and b=[2,4], the union is [1,3,2,4] and
     * the intersection is [2], so the result is [1,3,4].
     */
    public static <T> List<T> difference(List<T> a, List<T> b) {
        List<T> difference = union(a, b);
        difference.removeAll(intersection(a, b));
        return difference;
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> intersection(List<T> a, List<T> b) {
        // Collections.copy needs a destination at least as long as the source, so the list is
        // first filled with a.size() nulls.
        List<T> intersection = new ArrayList<T>(Arrays.asList((T[]) new Object[a.size()]));
        Collections.copy(intersection, a);

        intersection.retainAll(b);
        return intersection;
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> union(List<T> a, List<T> b) {
        List<T> union = new ArrayList<T>(Arrays.asList((T[]) new Object[a.size()]));
        Collections.copy(union, a);

        // The result keeps a's elements that are not in b, in order, followed by all of b,
        // duplicates included.
        union.removeAll(b);
        union.addAll(b);
        return union;
    }

    public static <T> List<T> asList(T... array) {
        // Returns a resizable copy, unlike Arrays.asList, or null for a null array.
        return array == null ? null : new ArrayList<T>(Arrays.asList(array));
    }

    public static <T> boolean isEmpty(List<T> collection) {
        return collection == null || collection.isEmpty();
    }

    public static <T> int size(List<T> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static <T> void addAll(List<T> to, T... from) {
        to.addAll(Arrays.asList(from));
    }
}
