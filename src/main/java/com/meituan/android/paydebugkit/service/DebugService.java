/*
 * Picks one DebugLoader for the process and drives it. init looks up implementations through
 * ServiceLoader, keeps one only if exactly one is registered, otherwise uses DebugSDK's instance,
 * then calls load with the given context. start forwards to that loader, so it does nothing until
 * init has set one. Both methods first defer to a hot patch when one is installed.
 */
package com.meituan.android.paydebugkit.service;

import android.content.Context;
import android.support.annotation.Keep;

import com.meituan.android.paydebugkit.library.init.DebugSDK;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.List;

@Keep
public class DebugService {
    public static final String TAG = "DebugKit";
    public static ChangeQuickRedirect changeQuickRedirect;
    public static DebugLoader loader;

    @Keep
    public static void init(Context application) {
        // Robust hot-patch dispatch
        Object[] args = {application};
        ChangeQuickRedirect redirect = DebugService.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "a15faf4894ee8d60e3e0e8cc38f425cb",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "a15faf4894ee8d60e3e0e8cc38f425cb");
            return;
        }
        // Once a loader is stored, later init calls return early, so load is not repeated for it.
        if (loader != null) {
            return;
        }
        if (application == null) {
            return;
        }
        List<DebugLoader> loaders = ServiceLoader.load(DebugLoader.class, null);
        // Zero registered implementations and several registered implementations are treated
        // alike: neither is chosen, and the fallback below applies.
        if (loaders.size() == 1) {
            loader = loaders.get(0);
        }

        // fall back to the built-in loader
        if (loader == null) {
            loader = DebugSDK.getInstance();
        }

        loader.load(application);
    }

    public static void start() {
        // Robust hot-patch dispatch
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = DebugService.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "9495522ed1692856ae5dcb3c1406eca2",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "9495522ed1692856ae5dcb3c1406eca2");
            return;
        }
        if (loader != null) {
            loader.start();
        }
    }
}
