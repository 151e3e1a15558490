/*
 * DefaultRouterLoader loads a routing adapter. load reports the start and gives the adapter a
 * wrapping callback, then invokes the adapter with the route's request data. If invoke throws, a
 * ROUTER_LOAD_FAIL result goes straight to the caller's callback. onRestore only gives the adapter
 * a fresh wrapper; it reports no start and does not invoke. The wrapper reports the load end
 * before it forwards each result. Where the caller's callback is null, it reports a common error
 * instead.
 */
package com.meituan.android.payrouter.load;

import android.support.annotation.NonNull;

import com.meituan.android.paybase.common.analyse.BaseAnalyseReporter.AnalyseParamBuilder;
import com.meituan.android.paybase.payrouter.RouterActivityProxy;
import com.meituan.android.paybase.payrouter.callback.RouterCallback.CompletionResult;
import com.meituan.android.paybase.utils.PayLogger;
import com.meituan.android.payrouter.adapter.PayRouterAdapterInterface;
import com.meituan.android.payrouter.data.RouterDataHelper;
import com.meituan.android.payrouter.router.RouterData;
import com.meituan.android.payrouter.utils.RouteMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DefaultRouterLoader extends RouterLoader {

    /**
     * Static redirect passed to PatchProxy at the top of every method in this class, each method
     * with its own fixed id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void load(RouterActivityProxy routerActivityProxy, RouterData routerData, PayRouterAdapterInterface adapter, @NonNull RouterLoadCallback loadCallback) {
        Object[] objArray = { routerActivityProxy, routerData, adapter, loadCallback };
        ChangeQuickRedirect changeQuickRedirect = com.meituan.android.payrouter.load.DefaultRouterLoader.changeQuickRedirect;
        // When PatchProxy reports support for this method id, the arguments go to accessDispatch
        // and the default body below does not run.
        if (PatchProxy.isSupport(objArray, (Object) this, changeQuickRedirect, 4265947)) {
            PatchProxy.accessDispatch(objArray, (Object) this, changeQuickRedirect, 4265947);
            return;
        }
        RouteMonitor.reportRoute("RouterLoadModule", "loadAdapter");
        this.loadStart(routerData, adapter);
        // The wrapper is attached before invoke, so any result the adapter reports through its
        // callback, even during invoke, goes through loadEnd before reaching the caller.
        adapter.setRouterLoadCallback(this.createCallback(routerData, loadCallback));
        try {
            adapter.invoke(routerData.getRouterRequestData());
        } catch (Exception e) {
            // This path calls loadCallback directly, not through the wrapper, so loadEnd is not
            // reported here. The message is whatever getMessage returns, which may be null.
            loadCallback.onResult(new RouterLoadResultData(RouterLoadResultData.LoadResultCode.ROUTER_LOAD_FAIL, e.getMessage()));
            PayLogger.error("RouterLoadModule_loadAdapter", e.getMessage());
        }
    }

    @Override
    public void onRestore(RouterActivityProxy routerActivityProxy, RouterData routerData, PayRouterAdapterInterface adapter, RouterLoadCallback loadCallback) {
        Object[] objArray = { routerActivityProxy, routerData, adapter, loadCallback };
        ChangeQuickRedirect changeQuickRedirect = com.meituan.android.payrouter.load.DefaultRouterLoader.changeQuickRedirect;
        if (PatchProxy.isSupport(objArray, (Object) this, changeQuickRedirect, 865347)) {
            PatchProxy.accessDispatch(objArray, (Object) this, changeQuickRedirect, 865347);
            return;
        }
        RouteMonitor.reportRoute("RouterLoadModule", "onRestore");
        // No start report and no invoke here: a restored adapter only needs a new wrapper so its
        // later results still reach loadEnd and the caller.
        adapter.setRouterLoadCallback(this.createCallback(routerData, loadCallback));
    }

    /**
     * Called by the wrapper for every onResult, before the caller's callback runs.
     */
    public final void loadEnd(RouterData routerData, RouterLoadResultData resultData) {
        Object[] objArray = { routerData, resultData };
        ChangeQuickRedirect changeQuickRedirect = com.meituan.android.payrouter.load.DefaultRouterLoader.changeQuickRedirect;
        if (PatchProxy.isSupport(objArray, (Object) this, changeQuickRedirect, 5722850)) {
            PatchProxy.accessDispatch(objArray, (Object) this, changeQuickRedirect, 5722850);
            return;
        }
        RouteMonitor.reportRoute("RouterLoadModule", "loadEnd");
        RouterDataHelper.reportLoadEnd(routerData, resultData);
    }

    /**
     * Called by load before the adapter is invoked, so the start report always precedes any end
     * report from the same wrapper.
     */
    public final void loadStart(RouterData routerData, PayRouterAdapterInterface adapter) {
        Object[] objArray = { routerData, adapter };
        ChangeQuickRedirect changeQuickRedirect = com.meituan.android.payrouter.load.DefaultRouterLoader.changeQuickRedirect;
        if (PatchProxy.isSupport(objArray, (Object) this, changeQuickRedirect, 16449598)) {
            PatchProxy.accessDispatch(objArray, (Object) this, changeQuickRedirect, 16449598);
            return;
        }
        RouteMonitor.reportRoute("RouterLoadModule", "loadStart");
        RouterDataHelper.reportLoadStart(routerData);
    }

    public final void reportCommonError(String str) {
        Object[] objArray = { str };
        ChangeQuickRedirect changeQuickRedirect = com.meituan.android.payrouter.load.DefaultRouterLoader.changeQuickRedirect;
        if (PatchProxy.isSupport(objArray, (Object) this, changeQuickRedirect, 15638335)) {
            PatchProxy.accessDispatch(objArray, (Object) this, changeQuickRedirect, 15638335);
            return;
        }
        RouteMonitor.reportRoute("RouterLoadModule", "reportCommonError");
        // Passes null where the other reports pass route data, and puts the message under the key
        // errorMsg.
        RouterDataHelper.reportCommonError(null, new AnalyseParamBuilder().add("errorMsg", str).build());
    }

    // Wraps the caller's callback so that load end is reported and a missing callback is logged
    public final RouterLoadCallback createCallback(RouterData routerData, RouterLoadCallback loadCallback) {
        // Each call builds a new wrapper that captures this routerData and loadCallback; nothing
        // is shared between wrappers except this loader.
        Object[] objArray = { routerData, loadCallback };
        ChangeQuickRedirect changeQuickRedirect = com.meituan.android.payrouter.load.DefaultRouterLoader.changeQuickRedirect;
        if (PatchProxy.isSupport(objArray, (Object) this, changeQuickRedirect, 11210202)) {
            return (RouterLoadCallback) PatchProxy.accessDispatch(objArray, (Object) this, changeQuickRedirect, 11210202);
        }
        return new RouterLoadCallback() {
            @Override
            public void onResult(RouterLoadResultData resultData) {
                // Runs first and runs even when loadCallback is null, so the end is reported
                // whether or not anyone receives the result.
                loadEnd(routerData, resultData);
                if (loadCallback != null) {
                    loadCallback.onResult(resultData);
                } else {
                    reportCommonError("RouterLoadCallback for loadResultCallback is null");
                }
            }

            @Override
            public void onCompletion(CompletionResult completionData) {
                // Completion is forwarded without any end report, unlike onResult.
                if (loadCallback != null) {
                    loadCallback.onCompletion(completionData);
                } else {
                    reportCommonError("RouterLoadCallback for completionCallback is null");
                }
            }
        };
    }
}
