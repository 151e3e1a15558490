/*
 * Hands out executors from Jarvis: getExecutor returns what Jarvis.obtainExecutor gives and
 * getSerialExecutor what Jarvis.obtainSerialExecutor gives, unless PatchProxy reports a redirect
 * through changeQuickRedirect, in which case the dispatched object is returned instead. Whether a
 * call creates a new executor or reuses one is decided inside Jarvis, not here.
 */
package com.meituan.android.recce.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.Executor;

public final class ExecutorUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Executor getExecutor() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10900663)) {
            return (Executor) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10900663);
        }
        return Jarvis.obtainExecutor();
    }

    public static Executor getSerialExecutor() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10597572)) {
            return (Executor) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10597572);
        }
        return Jarvis.obtainSerialExecutor();
    }
}
