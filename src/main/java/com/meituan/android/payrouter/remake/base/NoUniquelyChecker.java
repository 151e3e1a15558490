/*
 * A static type test that LatestValueStore.replaceValue uses to decide whether a value type may
 * keep several values.
 */
package com.meituan.android.payrouter.remake.base;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 非唯一注解检查
 */
public class NoUniquelyChecker {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isNoUniquely(Class<?> type) {
        Object[] args = {type};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 4459992)) {
            return (boolean) PatchProxy.accessDispatch(args, null, redirect, 4459992);
        }
        // Null, any class type and any interface without @NoUniquely all give false, so
        // replaceValue then clears the older entries.
        return type != null && type.isInterface() && type.isAnnotationPresent(NoUniquely.class);
    }
}
