/*
 * Fallback decision module that always refuses to pick an adapter. Both decide and downgrade log
 * the call with RouteMonitor. They then call the callback synchronously with a
 * ROUTER_DECISION_FAIL result whose adapter is null, so any route that goes through this module
 * never gets an adapter to open.
 */
package com.meituan.android.payrouter.decision;

import com.meituan.android.paybase.payrouter.constants.RouterAdapterConstants;
import com.meituan.android.payrouter.load.RouterDowngradeData;
import com.meituan.android.payrouter.router.RouterData;
import com.meituan.android.payrouter.utils.RouteMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * The default decision module for {@link RouterDecisionInterface}
 */
public class DefaultDecisionModule extends RouterDecisionInterface {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void decide(@RouterAdapterConstants.AdapterType String type, RouterData data, DecisionResultCallback callback) {
        Object[] objArr = {type, data, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If a patch redirect is registered for this method, PatchProxy handles the call and the
        // body below is skipped; every method in this document opens with the same guard.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6665671)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6665671);
            return;
        }
        RouteMonitor.reportRoute("DefaultDecisionModule", "decide");
        // The callback is used without a null check, so callers must always pass one; type and
        // data are ignored and the result carries no adapter.
        callback.onResult(new RouterDecisionResultData(null, RouterDecisionResultData.DecisionResultCode.ROUTER_DECISION_FAIL));
    }

    @Override
    public void downgrade(RouterDowngradeData data, RouterData data2, DecisionResultCallback callback) {
        Object[] objArr = {data, data2, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11944693)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11944693);
            return;
        }
        RouteMonitor.reportRoute("DefaultDecisionModule", "downgrade");
        // Downgrade ignores both data arguments and fails in exactly the way decide does.
        callback.onResult(new RouterDecisionResultData(null, RouterDecisionResultData.DecisionResultCode.ROUTER_DECISION_FAIL));
    }
}
