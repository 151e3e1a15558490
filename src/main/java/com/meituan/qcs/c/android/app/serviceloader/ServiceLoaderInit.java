/*
 * Connects the service registry to the application at startup, and passes each error the registry
 * reports to logError, which writes it to the Android error log.
 */
package com.meituan.qcs.c.android.app.serviceloader;

import android.app.Application;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.serviceloader.ServiceRegistry;

public final class ServiceLoaderInit {
    /**
     * Hook checked at the start of each method. When PatchProxy supports the method id, the call
     * is dispatched to it and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void init(Application app) {
        if (PatchProxy.isSupport(new Object[]{app}, null, changeQuickRedirect, 6386976)) {
            PatchProxy.accessDispatch(new Object[]{app}, null, changeQuickRedirect, 6386976);
            return;
        }

        // The method reference hands each registry failure to logError.
        ServiceRegistry.setup(app, ServiceLoaderInit::logError);
    }

    /**
     * Receives registry errors and logs them after the patch check.
     */
    public static void logError(Throwable t) {
        if (PatchProxy.isSupport(new Object[]{t}, null, changeQuickRedirect, 15133687)) {
            PatchProxy.accessDispatch(new Object[]{t}, null, changeQuickRedirect, 15133687);
            return;
        }
        Log.e("ServiceLoaderInit", "Service registry error", t);
    }
}
