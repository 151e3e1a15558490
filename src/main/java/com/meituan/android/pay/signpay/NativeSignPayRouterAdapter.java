/*
 * Runs sign-and-pay on the native screen through PayProcessHelper. isConsume accepts a request
 * only when it is non-null, SignPayUtils does not flag its business data for the native path, and
 * a context with an activity exists. invoke reports a successful load, starts the native flow and
 * then reports completion with code 0 and no data.
 */
package com.meituan.android.pay.signpay;

import com.meituan.android.pay.process.PayProcessHelper;
import com.meituan.android.paybase.payrouter.callback.RouterCallback.CompletionResult;
import com.meituan.android.paybase.utils.RouteFlowMonitor;
import com.meituan.android.payrouter.adapter.PayRouterAdapterInterface;
import com.meituan.android.payrouter.load.RouterLoadResultData;
import com.meituan.android.payrouter.router.RouterRequestData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NativeSignPayRouterAdapter extends PayRouterAdapterInterface {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void invoke(RouterRequestData routerRequestData) {
        if (PatchProxy.isSupport(new Object[]{routerRequestData}, this, changeQuickRedirect, 8087738)) {
            PatchProxy.accessDispatch(new Object[]{routerRequestData}, this, changeQuickRedirect, 8087738);
            return;
        }
        RouteFlowMonitor.reportOldRoute("NativeSignPayRouterAdapter", "invoke");
        // Load success is reported before the native flow starts, so the router sees the route as
        // loaded even if the start call fails.
        if (this.routerLoadCallback != null) {
            this.routerLoadCallback.onResult(new RouterLoadResultData(RouterLoadResultData.LoadResultCode.ROUTER_LOAD_SUCCESS, ""));
        }
        // The activity is used without a check. isConsume is what rejects a request that has no
        // context or activity.
        PayProcessHelper.startNativeSignPay(this.context.getActivity());
        // Completion is reported as soon as startNativeSignPay returns, independent of any later
        // sign result.
        if (this.routerLoadCallback != null) {
            this.routerLoadCallback.onCompletion(new CompletionResult("router_type_sign_pay", 0, null, null));
        }
    }

    @Override
    public ConsumeResult isConsume(RouterRequestData routerRequestData) {
        if (PatchProxy.isSupport(new Object[]{routerRequestData}, this, changeQuickRedirect, 12451014)) {
            return (ConsumeResult) PatchProxy.accessDispatch(new Object[]{routerRequestData}, this, changeQuickRedirect, 12451014);
        }
        RouteFlowMonitor.reportOldRoute("NativeSignPayRouterAdapter", "isConsume");
        // The rejection rules match the hybrid adapter's, except that the parameters are checked
        // against the native rules.
        if (routerRequestData == null || SignPayUtils.isNativeSignParamsIllegal(routerRequestData.getBusinessData()) || this.context == null || this.context.getActivity() == null) {
            return ConsumeResult.fail("");
        }
        return ConsumeResult.succeedWithMessage("");
    }
}
