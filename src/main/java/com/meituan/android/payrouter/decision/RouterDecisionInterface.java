package com.meituan.android.payrouter.decision;

import android.os.Bundle;

import com.meituan.android.paybase.payrouter.RouterActivityProxy;
import com.meituan.android.paybase.payrouter.constants.RouterAdapterConstants;
import com.meituan.android.paybase.utils.PersistStateUtils;
import com.meituan.android.payrouter.adapter.PayRouterAdapterInterface;
import com.meituan.android.payrouter.data.RouterDataHelper;
import com.meituan.android.payrouter.load.RouterDowngradeData;
import com.meituan.android.payrouter.router.RouterData;
import com.meituan.android.payrouter.utils.RouteMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * The base module for decisions
 * 接口，路由基类，供子类使用
 */
public abstract class RouterDecisionInterface {
    public static ChangeQuickRedirect changeQuickRedirect;
    public RouterActivityProxy routerProxy;

    /**
     * Returns a new instance on each call, so no state is shared between callers.
     */
    public static DefaultDecisionModule getDefaultDecision() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9212218)) {
            return (DefaultDecisionModule) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9212218);
        }
        RouteMonitor.reportRoute("RouterDecisionInterface", "getDefaultDecision");
        return new DefaultDecisionModule();
    }

    /**
     * Final so every subclass reports the decision start before its own decide runs; callers
     * should use this rather than decide directly.
     */
    public final void baseDecide(@RouterAdapterConstants.AdapterType String type, RouterData data, DecisionResultCallback callback) {
        Object[] objArr = {type, data, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13726515)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13726515);
            return;
        }
        RouteMonitor.reportRoute("RouterDecisionInterface", "baseDecide");
        RouterDataHelper.reportDecisionStart(data);
        decide(type, data, callback);
    }

    /**
     * The unique normal call
     *
     * @param adapterType  The type of Adapter which user input
     * @param data         RouterData
     * @param callback     The callback for the decision result
     */
    public abstract void decide(@RouterAdapterConstants.AdapterType String adapterType, RouterData data, DecisionResultCallback callback);

    /**
     * May return null until setProxy has been called.
     */
    public RouterActivityProxy getRouterProxy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15285370)) {
            return (RouterActivityProxy) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15285370);
        }
        RouteMonitor.reportRoute("RouterDecisionInterface", "getRouterProxy");
        return this.routerProxy;
    }

    /**
     * Chooses another adapter after a downgrade
     *
     * @param type           The downgrade data
     * @param data           RouterData
     * @param callback       The callback for the decision result
     */
    public abstract void downgrade(RouterDowngradeData type, RouterData data, DecisionResultCallback callback);

    /**
     * For process restore
     *
     * @param bundle     The saved state
     * @param proxy      The proxy of Activity
     * @param data       RouterData
     * @param adapter    The current using Adapter
     * @param callback   The callback for the decision result
     */
    public void onRestore(Bundle bundle, RouterActivityProxy proxy, RouterData data, PayRouterAdapterInterface adapter, DecisionResultCallback callback) {
        // Restores fields of the runtime subclass from the bundle, so subclasses get their
        // persisted fields back without overriding this.
        Object[] objArr = {bundle, proxy, data, adapter, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6293810)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6293810);
            return;
        }
        RouteMonitor.reportRoute("RouterDecisionInterface", "onRestore");
        PersistStateUtils.restoreState(this, getClass(), bundle);
    }

    /**
     * For process save
     *
     * @param bundle The bundle got from Activity
     */
    public void onSaveState(Bundle bundle) {
        // Saves fields of the runtime subclass into the bundle; it pairs with onRestore, which
        // reads from the same bundle.
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8531469)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8531469);
            return;
        }
        RouteMonitor.reportRoute("RouterDecisionInterface", "onSaveState");
        PersistStateUtils.saveState(this, getClass(), bundle);
    }

    /**
     * 设置 RouterActivityProxy
     * @param proxy proxy param
     */
    public void setProxy(RouterActivityProxy proxy) {
        Object[] objArr = {proxy};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6603118)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6603118);
            return;
        }
        RouteMonitor.reportRoute("RouterDecisionInterface", "setProxy");
        this.routerProxy = proxy;
    }
}
