/*
 * Wraps a request that uses the engine for its whole lifetime, with no GPS gating. onStart starts
 * the real request and then reporting, and onStop stops both in the same order. It keeps no state
 * of its own, so the start location used by the engine comes only from the config passed in at
 * construction.
 */
package com.meituan.android.common.locate.megrez.library.request;

import com.meituan.android.common.locate.megrez.library.RequestConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OridinaryRequestWrapper extends BaseRequestWrapper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public OridinaryRequestWrapper(MegrezRequestController manager, RequestListener listener, RequestConfig requestConfig) {
        super(manager, listener, requestConfig);
        if (PatchProxy.isSupport(new Object[]{manager, listener, requestConfig}, this, changeQuickRedirect, false, "7189885065ee889eb5b0432147777e14", 4611686018427387904L, new Class[]{MegrezRequestController.class, RequestListener.class, RequestConfig.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{manager, listener, requestConfig}, this, changeQuickRedirect, false, "7189885065ee889eb5b0432147777e14", new Class[]{MegrezRequestController.class, RequestListener.class, RequestConfig.class}, Void.TYPE);
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3374fb879b88dcb21692767399956d3f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3374fb879b88dcb21692767399956d3f", new Class[0], Void.TYPE);
            return;
        }
        // There is no condition here: the real request starts as soon as the wrapper starts, so
        // the supplied config must already hold a valid start location for the engine to start.
        startRealMegrezRequest();
        startReportOut();
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c65267c2b99bebfb31ea0774d01e321d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c65267c2b99bebfb31ea0774d01e321d", new Class[0], Void.TYPE);
            return;
        }
        // Both are stopped unconditionally, unlike the GPS-driven wrapper, which stops only after
        // it has started.
        stopRealMegrezRequest();
        stopReportOut();
    }
}
