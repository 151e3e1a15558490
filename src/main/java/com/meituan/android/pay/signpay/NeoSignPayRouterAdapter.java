/*
 * Routes a sign-pay request into a Neo hybrid page and falls back to a native sign-pay route when
 * that page cannot take over. isConsume screens the request and then asks isNeoAvailable, which
 * combines the remote config switch with an optional offline-package rule check for the decoded
 * hybrid URL. invoke reads content_id, launch_url and hybrid_info from the business data, shows
 * loading, launches SignPayNeoFragment and posts a timeout. It then registers mediator callbacks
 * that share a loaded flag with the timeout. The page's callbacks decide between success,
 * downgrade or completion reported through routerLoadCallback.
 */
package com.meituan.android.pay.signpay;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.neohybrid.core.horn.HornConfigManager;
import com.meituan.android.neohybrid.neo.offline.OfflineUtils;
import com.meituan.android.pay.activity.PayActivity;
import com.meituan.android.pay.common.analyse.AnalyseSceneProvider;
import com.meituan.android.pay.common.payment.bean.HybridInfo;
import com.meituan.android.pay.fragment.SignPayNeoFragment;
import com.meituan.android.pay.model.bean.HybridSignPayHornConfig;
import com.meituan.android.pay.utils.PayLoadingUtils;
import com.meituan.android.pay.utils.PayEnvUtils;
import com.meituan.android.paybase.common.analyse.BaseAnalyseReporter;
import com.meituan.android.paybase.payrouter.callback.RouterCallback;
import com.meituan.android.paybase.utils.ActivityUtils2;
import com.meituan.android.paybase.utils.PayLogger;
import com.meituan.android.paybase.utils.RouteFlowMonitor;
import com.meituan.android.pay.jshandler.mediator.ActivityMediator;
import com.meituan.android.payrouter.adapter.PayRouterAdapterInterface;
import com.meituan.android.payrouter.load.RouterDowngradeData;
import com.meituan.android.payrouter.load.RouterLoadResultData;
import com.meituan.android.payrouter.router.RouterRequestData;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class NeoSignPayRouterAdapter extends PayRouterAdapterInterface {

    /**
     * Created in the constructor, so it posts to the Looper of the constructing thread; it only
     * carries the load timeout.
     */
    public Handler handler;

    public NeoSignPayRouterAdapter() {
        handler = new Handler();
    }

    @Override
    public void invoke(RouterRequestData requestData) {
        RouteFlowMonitor.reportOldRoute("NeoSignPayRouterAdapter", "invoke");
        // context and routerLoadCallback are inherited from PayRouterAdapterInterface.
        final FragmentActivity activity = context.getActivity();
        final int contentId;
        final String launchUrl;
        final HybridInfo hybridInfo;
        Map<String, Serializable> data = requestData.getBusinessData();
        // The casts expect the types SignPayProcess stores under these keys, and unboxing requires
        // content_id to be present.
        contentId = (Integer) data.get("content_id");
        launchUrl = (String) data.get("launch_url");
        hybridInfo = (HybridInfo) data.get("hybrid_info");
        if (activity instanceof PayActivity) {
            ((PayActivity) activity).setInHybridFlow(true);
        }
        BaseAnalyseReporter.reportEvent("", new BaseAnalyseReporter.AnalyseParamBuilder()
                .add("launchUrl", launchUrl)
                .add("isHelloPay", true)
                .add("mtpay_scene", AnalyseSceneProvider.getScene()).build());
        // Loading is shown before the fragment launches; only the timeout path hides progress, and
        // only on a PayActivity.
        PayLoadingUtils.showLoading(activity);
        // Stays empty if decoding fails, so the fragment would then be launched with an empty URL;
        // UTF-8 is a charset every Java platform must support.
        String originalUrl = "";
        try {
            originalUrl = URLDecoder.decode(hybridInfo.getHybridUrl(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("hybrid_url", hybridInfo.getHybridUrl());
            map.put("launchUrl", launchUrl);
            map.put("mtpay_scene", AnalyseSceneProvider.getScene());
            PayLogger.reportError("NeoSignPayRouterAdapter_invoke", e.getMessage(), map);
        }
        PayEnvUtils.setPageName(ActivityUtils2.getPageName(activity));

        // The fragment goes into the container whose id arrived as content_id, and it receives the
        // router context's bundle.
        SignPayNeoFragment.launch(activity, contentId, originalUrl, context.getBundle()).setNeoEnabled(true);

        // A one-element array lets the anonymous timeout and callbacks change a flag captured as
        // final.
        final boolean[] loaded = {false};
        // 页面在超时前未加载完成则降级
        Runnable timeout = new Runnable() {
            @Override
            public void run() {
                if (!loaded[0]) {
                    if (activity instanceof com.meituan.android.pay.activity.PayActivity) {
                        ((PayActivity) activity).hideProgress();
                    }
                    // Downgrade code 1180202 marks a timeout, as opposed to 1180203 for a
                    // navigation downgrade below.
                    SignPayUtils.degradeDataProcess(activity, launchUrl, "timeout_downgrade", 1180202, "");
                    SignPayUtils.removeHybridFragment(activity);
                    if (routerLoadCallback != null) {
                        routerLoadCallback.onResult(new RouterLoadResultData(RouterLoadResultData.LoadResultCode.ROUTER_LOAD_DOWNGRADE, "", new RouterDowngradeData("signPay", "router_adapter_type_native_sign_pay")));
                    }
                }

            }
        };
        // loadingTime is taken as seconds, and 0 selects 5 seconds: a value of 3 gives 3000 ms.
        // The runnable is never removed, so once loaded is set it simply does nothing.
        handler.postDelayed(timeout, hybridInfo.getLoadingTime() == 0 ? 5000L : hybridInfo.getLoadingTime() * 1000L);
        ActivityMediator.getInstance(activity)
                .setCallback(new ActivityMediator.MediatorCallback() {
                    @Override
                    public void onRefresh() {
                        // Only onRefresh reports load success; onFinish below marks the page
                        // loaded without reporting.
                        loaded[0] = true;
                        if (routerLoadCallback != null) {
                            routerLoadCallback.onResult(new RouterLoadResultData(RouterLoadResultData.LoadResultCode.ROUTER_LOAD_SUCCESS, ""));
                        }
                    }

                    @Override
                    public void onFinish() {
                        loaded[0] = true;
                    }

                    @Override
                    public void onClose() {
                        // Closing before the page loaded reports no completion, which leaves the
                        // pending timeout to downgrade.
                        if (routerLoadCallback != null && loaded[0]) {
                            routerLoadCallback.onCompletion(new RouterCallback.CompletionResult("router_type_sign_pay", 0, null, null));
                        }
                    }

                    @Override
                    public void onPayResult(String status, String message, String orderId, String resultUrl) {
                        // The pay result goes to SignPayUtils and the fragment is removed, but
                        // loaded is not set and no router result is sent.
                        SignPayUtils.signResultProcess(activity, status, message, orderId, resultUrl);
                        SignPayUtils.removeHybridFragment(activity);
                    }

                    @Override
                    public void onNavigate(String url) {
                        // Any navigation request from the page counts as an H5 downgrade, and the
                        // target url goes into the degrade report.
                        SignPayUtils.degradeDataProcess(activity, launchUrl, "h5_dowgrade", 1180203, url);
                        SignPayUtils.removeHybridFragment(activity);
                        if (routerLoadCallback != null) {
                            routerLoadCallback.onResult(new RouterLoadResultData(RouterLoadResultData.LoadResultCode.ROUTER_LOAD_DOWNGRADE,
                                    "", new RouterDowngradeData("signPay", "router_adapter_type_native_sign_pay")));
                        }
                    }
                });
    }

    @Override
    public ConsumeResult isConsume(RouterRequestData requestData) {
        RouteFlowMonitor.reportOldRoute("NeoSignPayRouterAdapter", "isConsume");

        // requestData is null-checked first, so the later getBusinessData calls cannot hit a null
        // request.
        if (requestData == null || SignPayUtils.isHybridSignParamsIllegal(requestData.getBusinessData())
                || context == null
                || context.getActivity() == null) {
            return ConsumeResult.fail("");
        }
        return isNeoAvailable(requestData.getBusinessData()) ? ConsumeResult.succeedWithMessage("") : ConsumeResult.fail("");
    }

    /**
     * Requires hybrid_info in the map, since its hybrid URL is read without a null check.
     */
    public final boolean isNeoAvailable(Map<String, Serializable> data) {
        RouteFlowMonitor.reportOldRoute("NeoSignPayRouterAdapter", "isNeoAvailable");

        HybridInfo hybridInfo = (HybridInfo) data.get("hybrid_info");
        // 云控开关
        boolean enableNeoSignPay = HornConfigManager.getInstance()
                .getConfig(HybridSignPayHornConfig.class)
                .isEnableNeoSignPay();
        // Both switches come from the same HybridSignPayHornConfig, fetched twice.
        boolean checkOfflinePackage = HornConfigManager.getInstance()
                .getConfig(HybridSignPayHornConfig.class)
                .isCheckOfflinePackage();
        String originalUrl = "";
        try {
            originalUrl = URLDecoder.decode(hybridInfo.getHybridUrl(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("hybrid_url", hybridInfo.getHybridUrl());
            PayLogger.reportError("NeoSignPayRouterAdapter_isNeoAvailable", e.getMessage(), map);
        }
        // 不需要检测离线包规则，或离线包规则存在时，使用云控开关
        return (!checkOfflinePackage
                || OfflineUtils.getOfflineRuleItem(originalUrl) != null)
                && enableNeoSignPay;
    }
}
