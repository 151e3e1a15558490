/*
 * Decides whether a half-page web cashier can serve a payment, launches it, and turns its result
 * into success, failure, cancel or a downgrade to "standard-cashier" on the hosting
 * MTCashierActivity. consume must run first: it stores the activity and params and picks, from the
 * router config list, the first entry whose cashier type equals the product type. invoke then
 * builds a HalfPageFragment with JSON tunnel data, optional prefetch data and a broadcast receiver
 * keyed by cashier type. onActivityResult parses the JSON the page returns and dispatches it by
 * its "action" and "status" fields.
 */
package com.meituan.android.cashier.preorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;

import com.meituan.android.cashier.activity.MTCashierActivity;
import com.meituan.android.cashier.bean.CashierParams;
import com.meituan.android.cashier.bean.CashierRouterPreGuideHornConfig;
import com.meituan.android.cashier.common.BaseCashierAdapter;
import com.meituan.android.cashier.common.CashierRouterHornService;
import com.meituan.android.cashier.common.ICashier;
import com.meituan.android.cashier.common.PromotionCallback;
import com.meituan.android.neohybrid.init.NeoInit;
import com.meituan.android.paybase.retrofit.RequestCallback;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.GsonUtils2;
import com.meituan.android.paybase.utils.MTPayNeedToPersist;
import com.meituan.android.paybase.utils.PayLogger;
import com.meituan.android.paybase.utils.RouteFlowMonitor;
import com.meituan.android.paycommon.lib.coupon.model.Promotion;
import com.meituan.android.paycommon.lib.fragment.HalfPageFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CommonHalfPageCashierAdapter extends BaseCashierAdapter {

    /**
     * Values of the "action" field in the page result; any other value is only logged.
     */
    public static final String ACTION_DOWNGRADE = "downgrade";
    public static final String ACTION_FINISH = "finish";
    /**
     * Values of the "status" field of a finish result; each maps to one activity callback in
     * handlePayFinish.
     */
    public static final String STATUS_SUCCESS = "success";
    public static final String STATUS_FAIL = "fail";
    public static final String STATUS_CANCEL = "cancel";
    /**
     * Passed to the fragment builder, and checked in onActivityResult so that results for other
     * requests are ignored.
     */
    public static final int REQUEST_CODE = 1010;
    /**
     * Error code returned by consume when no usable config was found.
     */
    public static final String ERROR_CODE_ILLEGAL = "111";
    /**
     * Set in consume by casting the activity passed there, so every other method depends on
     * consume having run first.
     */
    public MTCashierActivity activity;
    public Drawable background;
    public BroadcastReceiver slaReceiver;

    /**
     * Chosen in consume and read by invoke; it is null when no config matched, which
     * isHornConfigLegal reports.
     */
    @MTPayNeedToPersist
    public CashierRouterPreGuideHornConfig hornConfig;

    /**
     * Payment parameters stored in consume; they supply the tunnel data, the prefetch data and the
     * product type used in downgrades.
     */
    public CashierParams params;

    @Override
    public String getCashierType() {
        RouteFlowMonitor.reportOldRoute("CommonHalfPageCashierAdapter", "getCashierType");
        return "preorder_cashier";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Accepts the payment only when a config with a non-empty URL matches the product type;
     * otherwise it returns false with code "111" and the message "horn not legal".
     */
    @Override
    public <T extends FragmentActivity & PromotionCallback & RequestCallback> ICashier.ConsumeResult consume(T activity,
                                                                                                 CashierParams params) {
        RouteFlowMonitor.reportOldRoute("CommonHalfPageCashierAdapter", "consume");
        // 获取horn 配置
        hornConfig = getHornConfig(CashierRouterHornService.getInstance().getConfigs(), params.getProductType());
        // The cast needs the caller to really be an MTCashierActivity, because the result handlers
        // call its pay and downgrade methods.
        this.activity = (MTCashierActivity) activity;
        this.params = params;
        // horn 配置非法，返回 false
        return isHornConfigLegal() ? new ICashier.ConsumeResult(true) : new ICashier.ConsumeResult(false, ERROR_CODE_ILLEGAL, "horn not legal");
    }

    @Override
    public void onDestroy(boolean activityShouldFinish) {
        // Unregistering here also covers the case where the page never sent its broadcast, since
        // the receiver removes itself only once it has fired.
        RouteFlowMonitor.reportOldRoute("CommonHalfPageCashierAdapter", "onDestroy");
        super.onDestroy(activityShouldFinish);
        if (background != null && !activity.isFinishing()) {
            ViewCompat.setBackground(activity.getWindow().getDecorView(), background);
        }
        // 解除监听
        unRegisterSLABroadCastReceiver();
    }

    /**
     * Only runs usefully after consume has accepted, because it dereferences hornConfig and its
     * URL without a null check.
     */
    @Override
    public void invoke(String s, Map<String, Object> extra) {
        RouteFlowMonitor.reportOldRoute("CommonHalfPageCashierAdapter", "invoke");
        CashierRouterPreGuideHornConfig hornConfig = this.hornConfig;

        String url = hornConfig.getUrl().trim();

        if (!url.startsWith("https://") && !url.startsWith("http://")) {
            url = NeoInit.getBaseUrl() + hornConfig.getUrl();
        }

        HalfPageFragment.Builder builder = new HalfPageFragment.Builder(hornConfig.getCashierType(), url, "", REQUEST_CODE);
        // The tunnel data, loading timeout and background color all come from the same config that
        // consume selected.
        builder.setTunnelData(getTunnelData());
        builder.setLoadingTimeOut(String.valueOf(hornConfig.getLoadingTimeOut()));
        builder.setBackgroundColor(hornConfig.getBackgroundColor());

        // 前置验证收银台添加预拉取能力
        prefetch(hornConfig, builder);

        // 注册广播监听
        registerSLABroadCastReceiver(hornConfig.getCashierType());

        // 拉起半页收银台
        HalfPageFragment.launch(activity, builder);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        RouteFlowMonitor.reportOldRoute("CommonHalfPageCashierAdapter", "onActivityResult");
        // Only results for the 1010 request are handled; any other request code falls through with
        // no callback.
        if (requestCode == REQUEST_CODE) {
            HalfPageFragment.handleResult(resultCode, data, new HalfPageFragment.ResultCallback() {
                @Override
                public void onSuccess(@Nullable String result) {
                    // An empty result is treated as a successful payment with no promotion, and
                    // the event is logged as "result_empty".
                    if (TextUtils.isEmpty(result)) {
                        activity.onPaySuccess(null);

                        HashMap<String, Object> reportInfoMap = new HashMap<>();
                        reportInfoMap.put("action", "result_empty");
                        PayLogger.info("前置验证收银台事件", reportInfoMap);
                    } else {
                        try {
                            // The result must be a JSON object whose "action" field is "downgrade"
                            // or "finish"; for other actions nothing is sent to the activity and
                            // the raw result is logged.
                            JSONObject object = new JSONObject(result);
                            String action = object.optString("action");
                            if (TextUtils.equals(ACTION_DOWNGRADE, action)) {
                                handleBusinessDowngrade(object);
                            } else if (TextUtils.equals(ACTION_FINISH, action)) {
                                handlePayFinish(object);
                            } else {
                                HashMap<String, Object> reportInfoMap = new HashMap<>();
                                reportInfoMap.put("action", "action_illegal");
                                reportInfoMap.put("info", result);
                                PayLogger.info("前置验证收银台事件", reportInfoMap);
                            }

                        } catch (Exception e) {
                            // When the result cannot be parsed as JSON it is still reported as a
                            // success with no promotion, and the raw text is logged as
                            // "result_illegal".
                            activity.onPaySuccess(null);

                            HashMap<String, Object> reportInfoMap = new HashMap<>();
                            reportInfoMap.put("action", "result_illegal");
                            reportInfoMap.put("info", result);
                            PayLogger.info("前置验证收银台事件", reportInfoMap);
                        }
                    }

                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    // A failure from the page itself, rather than a business answer, always leads
                    // to a technical downgrade to the standard cashier.
                    handleTechDowngrade(errorCode, errorMsg);
                }
            });
        }
    }

    /**
     * Wraps the caller's statistics string as {"outer_business_statics": value}, for example "abc"
     * becomes {"outer_business_statics":"abc"}; an empty value gives "", which makes prefetch
     * leave out "ext_dim_stat".
     */
    public String getExtraStatics() {
        RouteFlowMonitor.reportOldRoute("CommonHalfPageCashierAdapter", "getExtraStatics");
        if (TextUtils.isEmpty(params.getExtraStatics())) {
            return "";
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("outer_business_statics", params.getExtraStatics());
        } catch (Exception e) {
            PayLogger.error("CommonHalfPageCashierAdapter_getExtraStatics", e.getMessage());
        }

        return obj.toString();
    }

    /**
     * Linear search in which null entries are skipped and the first match wins; for [null, A("x"),
     * B("y")] and type "y" it returns B. It returns null when the list is empty, the type is empty
     * or nothing matches.
     */
    public final CashierRouterPreGuideHornConfig getHornConfig(List<CashierRouterPreGuideHornConfig> hornConfigs,
            String cashierType) {
        RouteFlowMonitor.reportOldRoute("CommonHalfPageCashierAdapter", "getHornConfig");
        if (CollectionUtils.isEmpty(hornConfigs) || TextUtils.isEmpty(cashierType)) {
            return null;
        }
        for (CashierRouterPreGuideHornConfig config : hornConfigs) {
            if (config == null) {
                continue;
            }
            if (TextUtils.equals(config.getCashierType(), cashierType)) {
                return config;
            }
        }
        return null;
    }

    /**
     * Builds the JSON string handed to the page. With org.json, putting a null value leaves that
     * key out, and an exception stops the remaining puts while still returning whatever was added
     * before it.
     */
    public final String getTunnelData() {
        RouteFlowMonitor.reportOldRoute("CommonHalfPageCashierAdapter", "getTunnelData");
        JSONObject obj = new JSONObject();
        try {
            obj.put("tradeno", params.getTradeNo());
            obj.put("extra_statics", params.getExtraStatics());
            obj.put("extra_data", params.getExtraData());
            obj.put("merchant_no", params.getMerchantNo());
            obj.put("pay_token", params.getPayToken());
            // Always sent as "hybrid", so the page is told which container loaded it.
            obj.put("nb_container", "hybrid");
            // "nextReqParams" is added only when both the router info and its product info exist.
            if (params.getCashierRouterInfo() != null && params.getCashierRouterInfo().getProductInfo() != null) {
                obj.put("nextReqParams",
                        params.getCashierRouterInfo().getProductInfo().getNextReqParams());
            }
            obj.put("degradeInfo", params.getDowngradeInfo());
            // Each extended transmission entry is copied as a top-level key. Because put replaces
            // an existing key, an entry named "tradeno", for example, overrides the trade number
            // set above.
            HashMap<String, String> params = this.params.getExtendTransmissionParams();
            if (!CollectionUtils.isMapEmpty(params)) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    obj.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (Exception e) {
            PayLogger.error("CommonHalfPageCashierAdapter_getTunnelData", e.getMessage());
        }
        return obj.toString();
    }

    /**
     * Legal means a config was matched and it has a non-empty URL; invoke relies on this check
     * having passed.
     */
    public final boolean isHornConfigLegal() {
        RouteFlowMonitor.reportOldRoute("CommonHalfPageCashierAdapter", "isHornConfigLegal");
        return hornConfig != null && !TextUtils.isEmpty(hornConfig.getUrl());
    }

    /**
     * Handles a page that asks to switch cashiers: the source cashier type and downgrade info from
     * the result go to downgradeCashier with "standard-cashier" as the target.
     */
    public final void handleBusinessDowngrade(JSONObject result) {
        RouteFlowMonitor.reportOldRoute("CommonHalfPageCashierAdapter", "handleBusinessDowngrade");
        if (result == null) {
            return;
        }
        // optString returns "" for missing fields, so a downgrade with absent fields still goes
        // ahead with empty strings.
        String cashierType = result.optString("source_cashier_type");
        String downgradeInfo = result.optString("downgrade_info");
        String extra = result.optString("pay_result_extra");
        activity.setPayResultExtra(extra);
        activity.downgradeCashier(cashierType, "standard-cashier", downgradeInfo);
        HashMap<String, Object> reportInfoMap = new HashMap<>();
        reportInfoMap.put("action", "business_downgrade");
        reportInfoMap.put("info", result);
        PayLogger.info("前置验证收银台事件", reportInfoMap);
    }

    /**
     * Maps "status" to exactly one of onPaySuccess, onPayFail or onPayCancel; an unknown or
     * missing status only logs "status_illegal", and the activity gets no callback.
     */
    public final void handlePayFinish(JSONObject result) {
        RouteFlowMonitor.reportOldRoute("CommonHalfPageCashierAdapter", "handlePayFinish");
        if (result == null) {
            return;
        }
        String status = result.optString("status");
        String extra = result.optString("pay_result_extra");

        Promotion promotion = null;
        try {
            // The promotion is optional: when it is absent or Gson cannot map it, promotion stays
            // null and success is still reported.
            JSONObject promotionJson = result.optJSONObject("promotion");
            if (promotionJson != null) {
                promotion = GsonUtils2.getFixedNumberGson().fromJson(promotionJson.toString(), Promotion.class);
            }
        } catch (Exception e) {
            PayLogger.error("CommonHalfPageCashierAdapter_handlePayFinish", e.getMessage());
        }
        // The extra is stored before the status callbacks run, so it is already set when any of
        // them reads it.
        activity.setPayResultExtra(extra);

        if (TextUtils.equals(STATUS_SUCCESS, status)) {
            activity.onPaySuccess(promotion);
        } else if (TextUtils.equals(STATUS_FAIL, status)) {
            activity.onPayFail("");
        } else if (TextUtils.equals(STATUS_CANCEL, status)) {
            activity.onPayCancel();
        } else {
            // An unrecognized status is logged together with the whole result object.
            HashMap<String, Object> reportInfoMap = new HashMap<>();
            reportInfoMap.put("action", "status_illegal");
            reportInfoMap.put("info", result);
            PayLogger.info("前置验证收银台事件", reportInfoMap);
        }
    }

    /**
     * Sends the activity to "standard-cashier" with JSON that marks a passive downgrade, then logs
     * the error code and message.
     */
    public final void handleTechDowngrade(int errorCode, String errorMsg) {
        RouteFlowMonitor.reportOldRoute("CommonHalfPageCashierAdapter", "handleTechDowngrade");
        JSONObject jsonObject = new JSONObject();
        try {
            // The source product is tagged with a "_fail" suffix; product type "foo" gives
            // "foo_fail".
            jsonObject.put("jump_from_product", params.getProductType() + "_fail");
            jsonObject.put("passive_downgrade", "1");
        } catch (Exception e) {
            PayLogger.error("CommonHalfPageCashierAdapter_handleTechDowngrade", e.getMessage());
        }
        // The product type is the source cashier type here, unlike a business downgrade, which
        // takes it from the page result.
        activity.downgradeCashier(params.getProductType(), "standard-cashier", jsonObject.toString());

        HashMap<String, Object> reportInfoMap = new HashMap<>();
        reportInfoMap.put("action", "technical_downgrade");
        reportInfoMap.put("errCode", errorCode);
        reportInfoMap.put("errMsg", errorMsg);
        PayLogger.info("前置验证收银台事件", reportInfoMap);
    }

    /**
     * 添加收银台预拉取能力
     * @param config 收银台horn配置信息
     * @param builder 半页收银台参数配置对象
     */
    public void prefetch(@NonNull CashierRouterPreGuideHornConfig config, @NonNull HalfPageFragment.Builder builder) {
        RouteFlowMonitor.reportOldRoute("CommonHalfPageCashierAdapter", "prefetch");
        // Prefetch data is attached only for configs with isNsf set; for all other configs the
        // builder keeps no Nsf URL or params.
        if (config.isNsf()) {
            builder.setNsfUrl(config.getNsfUrl());

            // The keys here differ from the tunnel data: the product type goes in as
            // "cashier_type" and the extra data as "outer_business_data".
            JSONObject param = new JSONObject();
            try {
                param.put("tradeno", params.getTradeNo());
                param.put("pay_token", params.getPayToken());
                param.put("cashier_type", params.getProductType());
                param.put("outer_business_data", params.getExtraData());

                JSONObject extParam = new JSONObject();
                // As in getTunnelData, ext_param is added only when the router info and product
                // info exist.
                if (params.getCashierRouterInfo() != null && params.getCashierRouterInfo().getProductInfo() != null) {
                    extParam.put("nextReqParams",
                            params.getCashierRouterInfo().getProductInfo().getNextReqParams());
                    param.put("ext_param", extParam.toString());
                }

                // 透传字段添加
                HashMap<String, String> transmissionParams = params.getExtendTransmissionParams();
                // Transmission entries are copied after the fixed keys, so an entry with the same
                // name replaces the fixed value.
                if (!CollectionUtils.isMapEmpty(transmissionParams)) {
                    for (Map.Entry<String, String> entry : transmissionParams.entrySet()) {
                        param.put(entry.getKey(), entry.getValue());
                    }
                }

                // 添加外部透传统计字段
                String extraStatics = getExtraStatics();
                if (!TextUtils.isEmpty(extraStatics)) {
                    param.put("ext_dim_stat", extraStatics);
                }

            } catch (Exception e) {
                PayLogger.error("CommonHalfPageCashierAdapter_prefetch", e.getMessage());
            }
            // Set even after an exception, so the page may receive only the keys added before the
            // failure.
            builder.setNsfParams(param.toString());
        }
    }

    /**
     * 注册 sla 的 广播接收器
     * @param cashierType 收银台类型
     */
    public final void registerSLABroadCastReceiver(String cashierType) {
        RouteFlowMonitor.reportOldRoute("CommonHalfPageCashierAdapter", "registerSLABroadCastReceiver");
        // The receiver object is created once and reused on later calls; when it fires it reports
        // through updateHalfPageStatus(true, null) and then unregisters itself.
        if (slaReceiver == null) {
            slaReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    updateHalfPageStatus(true, null);
                    // 解除广播监听
                    unRegisterSLABroadCastReceiver();
                }
            };
        }
        // The action is the fragment class prefix plus the cashier type, so only broadcasts for
        // this cashier type reach the receiver. Registering before the launch means it is already
        // listening when the fragment starts.
        IntentFilter intentFilter = new IntentFilter("com.meituan.android.paycommon.lib.fragment.HalfPageFragment_"
                + cashierType);
        LocalBroadcastManager.getInstance(activity).registerReceiver(slaReceiver, intentFilter);
    }

    /**
     * 解除广播 监听
     */
    public final void unRegisterSLABroadCastReceiver() {
        RouteFlowMonitor.reportOldRoute("CommonHalfPageCashierAdapter", "unRegisterSLABroadCastReceiver");
        // The reference is kept after unregistering, which lets registerSLABroadCastReceiver
        // register the same receiver again.
        if (slaReceiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(slaReceiver);
        }
    }

}
