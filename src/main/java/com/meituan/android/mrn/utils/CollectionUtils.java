/*
 * Bounds-checked element lookup for lists and arrays: each getter returns the element at the
 * index, or null when the container is null or the index falls outside zero to length minus one.
 */
package com.meituan.android.mrn.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class CollectionUtils {
    // Robust 热修复入口
    public static ChangeQuickRedirect changeQuickRedirect;

    public static <E> E getListItem(List<E> list, int index) {
        Object[] patchArgs = {list, Integer.valueOf(index)};
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, 6711175)) {
            return (E) PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, 6711175);
        }
        // A null result is ambiguous because it also comes back when the list holds null at that
        // slot, e.g. index 1 of [a, null].
        if (list != null && index >= 0 && index < list.size()) {
            return list.get(index);
        }
        return null;
    }

    public static <E> E getArrayItem(E[] array, int index) {
        Object[] patchArgs = {array, Integer.valueOf(index)};
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, 6905453)) {
            return (E) PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, 6905453);
        }
        // Same rule as the list getter: array[-1] or array[length] give null instead of throwing.
        if (array != null && index >= 0 && index < array.length) {
            return array[index];
        }
        return null;
    }
}
