/*
 * Static entry points that forward a Throwable, with or without an extras map, to whatever
 * reporter LoaderDispatcher.getReporter returns at call time. Callers such as ProcessSafeOperation
 * need no reporter reference of their own, and a PatchProxy dispatch can replace either call.
 */
package com.meituan.android.loader.impl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class ErrorReporter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void reportError(Throwable t) {
        if (PatchProxy.isSupport(new Object[]{t}, null, changeQuickRedirect, 8634242)) {
            PatchProxy.accessDispatch(new Object[]{t}, null, changeQuickRedirect, 8634242);
            return;
        }
        LoaderDispatcher.getReporter().report(t);
    }

    public static void reportErrorWithExtras(Throwable t, Map<String, Object> extras) {
        if (PatchProxy.isSupport(new Object[]{t, extras}, null, changeQuickRedirect, 8195174)) {
            PatchProxy.accessDispatch(new Object[]{t, extras}, null, changeQuickRedirect, 8195174);
            return;
        }
        LoaderDispatcher.getReporter().reportWithExtras(t, extras);
    }
}
