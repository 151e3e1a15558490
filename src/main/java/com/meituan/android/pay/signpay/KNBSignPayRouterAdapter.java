/*
 * Runs sign-and-pay in a hybrid web page hosted by a MeituanPayTitansFragment, and downgrades to a
 * native sign-pay route when that page fails or is too slow. isConsume accepts a request only when
 * SignPayUtils does not flag its data for the hybrid path and a host activity exists. invoke then
 * reads the content id, launch URL and HybridInfo, shows loading and the fragment, and posts a
 * timeout to the handler. Page events arrive through an ActivityMediator callback. That callback
 * and the timeout share a one-element loadFinished flag, and the flag decides between success and
 * downgrade.
 */
package com.meituan.android.pay.signpay;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.pay.activity.PayActivity;
import com.meituan.android.pay.common.analyse.AnalyseSceneProvider;
import com.meituan.android.pay.common.payment.bean.HybridInfo;
import com.meituan.android.pay.fragment.MeituanPayTitansFragment;
import com.meituan.android.pay.jshandler.mediator.ActivityMediator;
import com.meituan.android.pay.utils.PayEnvUtils;
import com.meituan.android.pay.utils.PayLoadingUtils;
import com.meituan.android.paybase.common.analyse.BaseAnalyseReporter;
import com.meituan.android.paybase.payrouter.callback.RouterCallback.CompletionResult;
import com.meituan.android.paybase.utils.ActivityUtils2;
import com.meituan.android.paybase.utils.PayLogger;
import com.meituan.android.paybase.utils.RouteFlowMonitor;
import com.meituan.android.payrouter.adapter.PayRouterAdapterInterface;
import com.meituan.android.payrouter.load.RouterDowngradeData;
import com.meituan.android.payrouter.load.RouterLoadResultData;
import com.meituan.android.payrouter.router.RouterRequestData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class KNBSignPayRouterAdapter extends PayRouterAdapterInterface {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built in the constructor with the current thread's looper. A thread without a looper makes
     * new Handler() throw, so the adapter must be created on a looper thread.
     */
    public Handler handler;

    public KNBSignPayRouterAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15591410)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15591410);
        } else {
            this.handler = new Handler();
        }
    }

    @Override
    public void invoke(RouterRequestData routerRequestData) {
        long loadingTime;
        if (PatchProxy.isSupport(new Object[]{routerRequestData}, this, changeQuickRedirect, 12945387)) {
            PatchProxy.accessDispatch(new Object[]{routerRequestData}, this, changeQuickRedirect, 12945387);
            return;
        }
        RouteFlowMonitor.reportOldRoute("KNBSignPayRouterAdapter", "invoke");
        // context and activity are dereferenced here without checks. isConsume is the step that
        // rejects a request missing either one.
        final FragmentActivity activity = this.context.getActivity();
        Map<String, Serializable> businessData = routerRequestData.getBusinessData();
        // The casts expect content_id to be an Integer, launch_url a String and hybrid_info a
        // HybridInfo. A missing content_id throws when unboxed.
        int contentId = ((Integer) businessData.get("content_id")).intValue();
        final String launchUrl = (String) businessData.get("launch_url");
        final HybridInfo hybridInfo = (HybridInfo) businessData.get("hybrid_info");
        if (activity instanceof PayActivity) {
            ((PayActivity) activity).setInHybridFlow(true);
        }
        BaseAnalyseReporter.reportEvent("", new BaseAnalyseReporter.AnalyseParamBuilder().add("launchUrl", launchUrl).add("isHelloPay", Boolean.TRUE).add("mtpay_scene", AnalyseSceneProvider.getScene()).build());
        PayLoadingUtils.showLoading(activity);
        // Stays empty if decoding fails. The error is then reported, and the fragment is still
        // shown with an empty URL.
        String hybridUrl = "";
        try {
            hybridUrl = URLDecoder.decode(hybridInfo.getHybridUrl(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("hybrid_url", hybridInfo.getHybridUrl());
            hashMap.put("launchUrl", launchUrl);
            hashMap.put("mtpay_scene", AnalyseSceneProvider.getScene());
            PayLogger.reportError("KNBSignPayRouterAdapter_invoke", e.getMessage(), hashMap);
        }
        PayEnvUtils.setPageName(ActivityUtils2.getPageName(activity));
        final MeituanPayTitansFragment fragment = MeituanPayTitansFragment.show(activity, contentId, hybridUrl);
        // set once the hybrid page has finished loading; checked by the timeout downgrade
        final boolean[] loadFinished = {false};
        // Fires once the load window ends. If neither onRefresh nor onFinish has set the flag, it
        // hides progress, records a timeout_downgrade, removes the fragment and reports a
        // downgrade load result. After a successful load it still fires but finds the flag set and
        // does nothing.
        Runnable timeoutTask = new Runnable() {
            @Override
            public void run() {
                if (!loadFinished[0]) {
                    if (activity instanceof PayActivity) {
                        ((PayActivity) activity).hideProgress();
                    }
                    SignPayUtils.degradeDataProcess(activity, launchUrl, "timeout_downgrade", 1180202, "");
                    SignPayUtils.removeHybridFragment(activity);
                    if (KNBSignPayRouterAdapter.this.routerLoadCallback != null) {
                        KNBSignPayRouterAdapter.this.routerLoadCallback.onResult(new RouterLoadResultData(RouterLoadResultData.LoadResultCode.ROUTER_LOAD_DOWNGRADE, "", new RouterDowngradeData("signPay", "router_adapter_type_native_sign_pay")));
                    }
                }
            }
        };
        // HybridInfo gives the window in seconds, and zero selects a 5000 ms default. For example,
        // 3 gives 3000 ms and 0 gives 5000 ms.
        if (hybridInfo.getLoadingTime() == 0) {
            loadingTime = 5000;
        } else {
            // The 1000L factor makes the product a long, so a large seconds value cannot overflow
            // int.
            loadingTime = 1000L * hybridInfo.getLoadingTime();
        }
        handler.postDelayed(timeoutTask, loadingTime);
        ActivityMediator.getInstance(activity).setCallback(new ActivityMediator.MediatorCallback() {
            @Override
            public void onClose() {
                if (KNBSignPayRouterAdapter.this.routerLoadCallback != null) {
                    KNBSignPayRouterAdapter.this.routerLoadCallback.onCompletion(new CompletionResult("router_type_sign_pay", 0, null, null));
                }
            }

            @Override
            public void onRefresh() {
                // The flag is set first so that a pending timeout cannot downgrade a page that has
                // loaded.
                loadFinished[0] = true;
                PayLoadingUtils.hideLoading(activity, false, "");
                if (activity instanceof PayActivity) {
                    ((PayActivity) activity).hideProgress();
                }
                fragment.showContent();
                if (KNBSignPayRouterAdapter.this.routerLoadCallback != null) {
                    KNBSignPayRouterAdapter.this.routerLoadCallback.onResult(new RouterLoadResultData(RouterLoadResultData.LoadResultCode.ROUTER_LOAD_SUCCESS, "KNB 容器加载成功"));
                }
            }

            @Override
            public void onNavigate(String reason) {
                SignPayUtils.degradeDataProcess(activity, launchUrl, "h5_dowgrade", 1180203, reason);
                SignPayUtils.removeHybridFragment(activity);
                // The router is told about the downgrade only after the load was flagged finished.
                // Before that, the pending timeout still fires and reports the downgrade itself,
                // so only one load result is sent.
                if (KNBSignPayRouterAdapter.this.routerLoadCallback != null && loadFinished[0]) {
                    KNBSignPayRouterAdapter.this.routerLoadCallback.onResult(new RouterLoadResultData(RouterLoadResultData.LoadResultCode.ROUTER_LOAD_DOWNGRADE, "", new RouterDowngradeData("signPay", "router_adapter_type_native_sign_pay")));
                }
            }

            @Override
            public void onPayResult(String resultStatus, String resultCode, String resultMessage, String resultExtra) {
                // The sign result goes to SignPayUtils and the page is removed. The router
                // callback is not notified on this path.
                SignPayUtils.signResultProcess(activity, resultStatus, resultCode, resultMessage, resultExtra);
                SignPayUtils.removeHybridFragment(activity);
            }

            @Override
            public void onFinish() {
                // Only disarms the timeout. It neither hides loading nor reports success, unlike
                // onRefresh.
                loadFinished[0] = true;
            }
        });
    }

    @Override
    public ConsumeResult isConsume(RouterRequestData routerRequestData) {
        if (PatchProxy.isSupport(new Object[]{routerRequestData}, this, changeQuickRedirect, 12783390)) {
            return (ConsumeResult) PatchProxy.accessDispatch(new Object[]{routerRequestData}, this, changeQuickRedirect, 12783390);
        }
        RouteFlowMonitor.reportOldRoute("KNBSignPayRouterAdapter", "isConsume");
        // The request is rejected when it is null, when SignPayUtils flags its business data for
        // the hybrid path, or when there is no context or activity. Both outcomes carry an empty
        // message.
        if (routerRequestData == null || SignPayUtils.isHybridSignParamsIllegal(routerRequestData.getBusinessData()) || this.context == null || this.context.getActivity() == null) {
            return ConsumeResult.fail("");
        }
        return ConsumeResult.succeedWithMessage("");
    }
}
