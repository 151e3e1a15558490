/*
 * Null-tolerant helpers for building, printing and measuring collections. A null list counts as
 * empty, a null array passed to the factory methods gives null, and each builder returns a new
 * mutable collection.
 */
package com.meituan.msc.common.utils;

import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class CollectionUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Appends each non-null collection into one new ArrayList, in argument order and keeping
     * duplicates. For example, ([1,2], null, [2]) gives [1, 2, 2], and no arguments give an empty
     * list.
     */
    public static <T> List<T> concat(Collection<T>... collectionArr) {
        Object[] objArr = {collectionArr};
        ChangeQuickRedirect changeQuickRedirect = CollectionUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 12002487)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 12002487);
        }
        ArrayList arrayList = new ArrayList();
        for (Collection<T> collection : collectionArr) {
            if (collection != null) {
                arrayList.addAll(collection);
            }
        }
        return arrayList;
    }

    /**
     * Formats with braces and comma-space separators: [a, b] gives "{a, b}", an empty collection
     * gives "{}", and a null collection gives the text "null". Elements must be non-null because
     * toString is called on each one directly.
     */
    public static <T> String collectionToString(@Nullable Collection<T> collection) {
        Object[] objArr = {collection};
        ChangeQuickRedirect changeQuickRedirect = CollectionUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 1465290)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 1465290);
        }
        if (collection == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        boolean first = true;
        for (T t : collection) {
            if (first) {
                first = false;
            } else {
                sb.append(", ");
            }
            sb.append(t.toString());
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * Wraps the fixed-size Arrays.asList view in a new ArrayList so the result can grow. A null
     * array returns null, not an empty list.
     */
    public static <T> List<T> asArrayList(T... items) {
        Object[] objArr = {items};
        ChangeQuickRedirect changeQuickRedirect = CollectionUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 7660589)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 7660589);
        }
        if (items != null) {
            return new ArrayList(Arrays.asList(items));
        }
        return null;
    }

    /**
     * Duplicates collapse, so ("a", "a", "b") gives a set of two elements; a null array returns
     * null.
     */
    public static <T> Set<T> asHashSet(T... items) {
        Object[] objArr = {items};
        ChangeQuickRedirect changeQuickRedirect = CollectionUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 3213010)) {
            return (Set) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 3213010);
        }
        if (items != null) {
            return new HashSet(Arrays.asList(items));
        }
        return null;
    }

    /**
     * Null and empty lists both count as empty.
     */
    public static <T> boolean isEmpty(List<T> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect = CollectionUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 11041231)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 11041231)).booleanValue();
        }
        if (list == null || list.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * A null list has size 0, which matches isEmpty.
     */
    public static <T> int sizeOf(List<T> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect = CollectionUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 1487609)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 1487609)).intValue();
        }
        return list != null ? list.size() : 0;
    }
}
