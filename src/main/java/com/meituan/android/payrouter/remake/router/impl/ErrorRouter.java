/*
 * Defines a fallback router whose getName always reports a fixed error name. getInstance builds
 * one over the application context with no router data, and every method first hands its call to
 * the Robust patch redirect.
 */
package com.meituan.android.payrouter.remake.router.impl;

import android.content.Context;

import com.meituan.android.payrouter.remake.PayRouter;
import com.meituan.android.payrouter.remake.router.BaseRouter;
import com.meituan.android.payrouter.remake.router.data.RouterData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ErrorRouter extends BaseRouter {

    /**
     * The value getName reports for every instance of this router.
     */
    public static final String ERROR_ROUTER_NAME = "*router*error*";

    /**
     * Robust patch hook checked at the top of each method here; when it reports support for a
     * method, that call is dispatched to it instead of the body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public ErrorRouter(Context context, RouterData data) {
        super(context, data);
        if (PatchProxy.isSupport(new Object[]{context,data}, this, changeQuickRedirect, 14676581)) {
            PatchProxy.accessDispatch(new Object[]{context,data}, this, changeQuickRedirect, 14676581) ;
        }
    }

    /**
     * Each call builds a new router rather than returning a shared one, passing null as the
     * RouterData.
     */
    public static ErrorRouter getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8376140)) {
            return (ErrorRouter)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8376140) ;
        }
        return new ErrorRouter(PayRouter.getApplication(), null);
    }

    @Override
    public String getName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,761779)) {
            return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,761779) ;
        }
        return ERROR_ROUTER_NAME;
    }
}
