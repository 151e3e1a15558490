/*
 * Abstract base for routers that ties each instance to a string id. onCreate registers the router
 * in RouterManager under that id and onDestroy removes it by the same id, so the id must not
 * change between the two calls. Subclasses supply the activity proxy, the start of routing and the
 * release step. Each method first asks PatchProxy whether it supports the call; if so, the call
 * goes to accessDispatch and the body is skipped; otherwise RouteMonitor.reportRoute logs the
 * class and method name before the real work.
 */
package com.meituan.android.payrouter.router;

import android.os.Bundle;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.payrouter.RouterActivityProxy;
import com.meituan.android.paybase.payrouter.callback.RouterCallback;
import com.meituan.android.payrouter.utils.RouteMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 基类，每一个子路由器需要继承此类
 */
public abstract class BaseRouter implements RouterLoadCallback {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Gson reads and writes this field under the JSON key "routerUniqueId". The constructor sets
     * it, and it is the key used to register and unregister.
     */
    @SerializedName("routerUniqueId")
    public String routerUniqueId;

    public BaseRouter(String unique) {
        if (PatchProxy.isSupport(new Object[]{unique}, this, changeQuickRedirect, 2365847)) {
            PatchProxy.accessDispatch(new Object[]{unique}, this, changeQuickRedirect, 2365847);
            return;
        }
        RouteMonitor.reportRoute("BaseRouter", "constructor");
        this.routerUniqueId = unique;
    }

    public String getRouterUniqueId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3807971)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3807971);
        }
        RouteMonitor.reportRoute("BaseRouter", "getRouterUniqueId");
        return routerUniqueId;
    }

    public abstract RouterActivityProxy getRouter();

    public abstract void onRelease();

    public abstract void startRouting(PayBaseActivity payBaseActivity, RouterCallback callback, Bundle bundle);

    public void onCreate(RouterActivityProxy routerActivityProxy, RouterData routerData, boolean isOrient) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, in the argument array handed
        // to PatchProxy.
        if (PatchProxy.isSupport(new Object[]{routerActivityProxy, routerData, new Byte(isOrient ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 11526390)) {
            PatchProxy.accessDispatch(new Object[]{routerActivityProxy, routerData, new Byte(isOrient ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 11526390);
            return;
        }
        RouteMonitor.reportRoute("BaseRouter", "onCreate");
        // Only the id is used here and the proxy, data and flag are ignored. Overrides that need
        // them must read them and still call super to stay registered.
        RouterManager.register(this.routerUniqueId, this);
    }

    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10096950)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10096950);
            return;
        }
        RouteMonitor.reportRoute("BaseRouter", "onDestroy");
        // Removes by the current id, so if routerUniqueId was reassigned after onCreate, the entry
        // made under the old id stays.
        RouterManager.unregister(this.routerUniqueId);
    }

}
