/*
 * Hands out DynamicLithoComponentCreater instances bound to a given Context.
 */
package com.sankuai.litho.recycler;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DynamicLithoComponentCreaterPools {
    public static ChangeQuickRedirect changeQuickRedirect;

    @NonNull
    public static DynamicLithoComponentCreater acquire(Context context) {
        // The hook call below passes null as the target and true as the static flag because
        // acquire is a static method.
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Robust hotfix hook: a loaded patch replaces this method body
        if (PatchProxy.isSupport(args, null, redirect, true, "29ba63a2d63e0c40f039b18f6b8ba54b", 4611686018427387904L)) {
            return (DynamicLithoComponentCreater) PatchProxy.accessDispatch(args, null, redirect, true, "29ba63a2d63e0c40f039b18f6b8ba54b");
        }
        // Each unpatched call builds a fresh creater and sets its context before returning it;
        // nothing is cached or reused, so two calls with the same context return different
        // instances.
        DynamicLithoComponentCreater dynamicLithoComponentCreater = new DynamicLithoComponentCreater();
        dynamicLithoComponentCreater.setContext(context);
        return dynamicLithoComponentCreater;
    }
}
