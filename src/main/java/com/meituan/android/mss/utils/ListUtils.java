/*
 * Tests a list for emptiness and treats null the same as an empty list.
 */
package com.meituan.android.mss.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ListUtils {

    public static <T> boolean isEmpty(List<T> list) {
        if (PatchProxy.isSupport(new Object[]{list}, null, changeQuickRedirect, 9982479)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{list}, null, changeQuickRedirect, 9982479);
        }
        // The null check comes first, so size() is never called on a null list.
        return list == null || list.size() <= 0;
    }
    public static ChangeQuickRedirect changeQuickRedirect;
}
