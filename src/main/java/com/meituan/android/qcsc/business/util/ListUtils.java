/*
 * Null-tolerant list helpers plus set-style operations. The set operations work on copies of
 * listA, so neither input list is changed.
 */
package com.meituan.android.qcsc.business.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class ListUtils {

    @SafeVarargs
    public static <T> void addAll(List<T> list, T... items) {
        list.addAll(Arrays.asList(items));
    }

    // 对称差集
    public static <T> List<T> symmetricDifference(List<T> listA, List<T> listB) {
        // The union minus every element of the intersection. For A=[1,2,3] and B=[2,4], the union
        // is [1,3,2,4] and the intersection is [2], giving [1,3,4].
        List<T> result = ListUtils.union(listA, listB);
        List<T> inter = ListUtils.intersection(listA, listB);
        if (inter != null) {
            result.removeAll(inter);
        }
        return result;
    }

    /**
     * A null value or a null or empty list gives false without calling contains.
     */
    public static <T> boolean contains(T value, List<T> list) {
        if (value != null && !ListUtils.isEmpty(list)) {
            return list.contains(value);
        }
        return false;
    }

    // 交集
    @SuppressWarnings("unchecked")
    public static <T> List<T> intersection(List<T> listA, List<T> listB) {
        // Builds a list of nulls of listA's size so that Collections.copy, which needs the
        // destination to be at least as long, can fill it. It then keeps only the elements also
        // found in listB. A null listB leaves the whole copy.
        List<T> copyList1 = new ArrayList<>(Arrays.asList((T[]) new Object[listA.size()]));
        Collections.copy(copyList1, listA);
        if (listB != null) {
            copyList1.retainAll(listB);
        }
        return copyList1;
    }

    // 并集
    @SuppressWarnings("unchecked")
    public static <T> List<T> union(List<T> listA, List<T> listB) {
        // Copies listA, removes every occurrence of listB's elements and then appends all of
        // listB, so shared elements end up in listB's order. For A=[1,2,3] and B=[2,4], the result
        // is [1,3,2,4].
        List<T> copyList2 = new ArrayList<>(Arrays.asList((T[]) new Object[listA.size()]));
        Collections.copy(copyList2, listA);
        if (listB != null) {
            copyList2.removeAll(listB);
        }
        if (listB != null) {
            copyList2.addAll(listB);
        }
        return copyList2;
    }

    @SafeVarargs
    public static <T> List<T> asList(T... items) {
        // A null varargs array gives null rather than an empty list. Other input is copied into a
        // modifiable ArrayList.
        if (items == null) {
            return null;
        } else {
            return new ArrayList<>(Arrays.asList(items));
        }
    }

    public static <T> boolean isEmpty(List<T> list) {
        return list == null || list.isEmpty();
    }

    public static <T> int size(List<T> list) {
        return list != null ? list.size() : 0;
    }

}
