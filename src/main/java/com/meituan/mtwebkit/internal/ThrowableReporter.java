/*
 * Sends a throwable to the reporter held by the WebViewEnvironment singleton, unless a PatchProxy
 * hook claims the call first.
 */
package com.meituan.mtwebkit.internal;

import com.meituan.mtwebkit.internal.env.WebViewEnvironment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Forwards a throwable to the reporter of the current environment.
 */
public class ThrowableReporter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void reportThrowable(Throwable throwable) {
        // When PatchProxy says it supports this call, the dispatched handler runs and returns
        // early, so the environment reporter is skipped.
        if(PatchProxy.isSupport(new Object[]{throwable}, null, changeQuickRedirect, 14286975)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, null, changeQuickRedirect, 14286975);
            return;
        }
        WebViewEnvironment.getInstance().getReporter().report(throwable);
    }
}
