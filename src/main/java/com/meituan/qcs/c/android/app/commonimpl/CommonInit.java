/*
 * Registers a new CommonHomeModule as the ServiceManager provider so that shared code reads app
 * settings and lifecycle hooks from it.
 */
package com.meituan.qcs.c.android.app.commonimpl;

import com.meituan.android.qcsc.business.common.ServiceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CommonInit {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void init() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, 4078890)) {
            PatchProxy.accessDispatch(objArr, null, redirect, 4078890);
        } else {
            // Each call installs another new instance, which drops any subscriptions held by the
            // previous provider.
            ServiceManager.getInstance().setProvider(new CommonHomeModule());
        }
    }
}
