/*
 * Intercepts activity launches to start a request prefetch for the launch intent. onLaunch does
 * nothing when the flag z is false. It skips the prefetch when the rollback config asks for that
 * and the intent carries externalApp=true. Otherwise it prefetches. Every path returns true.
 */
package com.meituan.msc.modules.router;

import android.content.Context;
import android.content.Intent;

import com.meituan.msc.common.utils.IntentUtils;
import com.meituan.msc.modules.container.ActivityLaunchInterceptor;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msc.modules.engine.requestPrefetch.RequestPrefetchManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ExternalAppRouter extends ActivityLaunchInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean onLaunch(
            Context context, Intent intent, boolean z) {
        Object[] objArr = {context, intent, new Byte(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15611623)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15611623);
        }
        // All three paths return true; they differ only in whether the prefetch runs.
        if (!z) {
            return true;
        }
        // Launches from external apps skip the request prefetch when the config says so.
        if (MSCHornRollbackConfig.skipPrefetchForExternalApp() && IntentUtils.getBooleanParam(intent, "externalApp", false)) {
            return true;
        }
        // The prefetch gets null as its first argument and the whole launch intent.
        RequestPrefetchManager.prefetch(null, intent);
        return true;
    }

    public ExternalAppRouter(Context context) {
        // super runs before the patch check, so the superclass always receives the context.
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4620101)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4620101);
        }
    }
}
