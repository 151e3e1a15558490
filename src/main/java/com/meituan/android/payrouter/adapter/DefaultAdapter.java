/*
 * Fallback adapter that accepts any request and then reports failure: isConsume always succeeds,
 * and invoke sends a ROUTER_LOAD_FAIL result to the load callback, or reports a common error if
 * none was set.
 */
package com.meituan.android.payrouter.adapter;

import com.meituan.android.payrouter.load.RouterLoadCallback;
import com.meituan.android.payrouter.load.RouterLoadResultData;
import com.meituan.android.payrouter.router.RouterRequestData;
import com.meituan.android.payrouter.utils.RouteMonitor;

public class DefaultAdapter extends PayRouterAdapterInterface {

    @Override
    public ConsumeResult isConsume(RouterRequestData requestData) {
        RouteMonitor.reportRoute("DefaultAdapter", "isConsume");
        return ConsumeResult.succeedWithMessage("default adapter");
    }

    @Override
    public void invoke(RouterRequestData requestData) {
        RouteMonitor.reportRoute("DefaultAdapter", "invoke");
        // The callback is read into a local once, so the null check and the call see the same
        // reference.
        RouterLoadCallback routerLoadCallback = this.routerLoadCallback;
        if (routerLoadCallback != null) {
            routerLoadCallback.onResult(new RouterLoadResultData(RouterLoadResultData.LoadResultCode.ROUTER_LOAD_FAIL, "enter default adapter"));
        } else {
            reportCommonError("RouterLoadCallback for RouterAdapter is null");
        }
    }
}
