/*
 * Connects the payment router to the cashier screen. Routing lifecycle events (load, request start
 * and finish, save and restore) arrive through the PayRouterAdapterInterface overrides. Cashier
 * outcomes (promotion chosen, error, retry) go either straight to MTCashierActivity or back
 * through routerLoadCallback as a CompletionResult. State is shared with the base class through
 * requestData, routerData, routerLoadCallback and context, plus the cashierParams and
 * cachedUniqueId fields here. Cashier parameters and the unique id travel in requestData's
 * business data, and onSaveState writes to a Bundle the same keys that onRestoreState rebuilds a
 * fresh RouterRequestData from. Subclasses supply getAdapterType, which tags every completion
 * result and decides the source name used by refreshInfo.
 */
package com.meituan.android.cashier.newrouter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.cashier.activity.MTCashierActivity;
import com.meituan.android.cashier.bean.CashierParams;
import com.meituan.android.cashier.bean.CashierRouterInfo;
import com.meituan.android.cashier.common.PromotionCallback;
import com.meituan.android.neohybrid.util.SavedStateUtils;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.common.analyse.cat.CatAnalyser;
import com.meituan.android.paybase.payrouter.RouterActivityProxy;
import com.meituan.android.paybase.payrouter.callback.RouterCallback;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.ActivityUtils2;
import com.meituan.android.paybase.utils.InstanceStateUtils;
import com.meituan.android.paybase.utils.PayLogger;
import com.meituan.android.paybase.utils.RouteFlowMonitor;
import com.meituan.android.paycommon.lib.coupon.model.Promotion;
import com.meituan.android.payrouter.adapter.PayRouterAdapterInterface;
import com.meituan.android.payrouter.load.RouterLoadResultData;
import com.meituan.android.payrouter.router.RouterRequestData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import org.json.JSONObject;

/**
 * {@link PayRouterAdapterInterface}收银台RouterAdapter基类
 */
public abstract class CashierRouterAdapter extends PayRouterAdapterInterface implements PromotionCallback {

    /**
     * Consulted at the top of each method below: when PatchProxy.isSupport reports a replacement
     * for the method's id, the call goes to accessDispatch and the rest of the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Result codes placed in CompletionResult: success comes from onPromotionSelected, fail from
     * onError and cancel from onRetry.
     */
    public static final int CALLBACK_TYPE_SUCCESS = 0;
    public static final int CALLBACK_TYPE_FAIL = 1;
    public static final int CALLBACK_TYPE_CANCEL = 2;
    /**
     * Used both in the loaded map handled by handleLoadResult and in the adapter extra data map;
     * its value is the downgrade string that refreshInfo tags with jump_from_product.
     */
    public static final String KEY_DOWNGRADE_INFO = "downgrade_info";
    /**
     * Keys of the business data map inside RouterRequestData; onRestoreState fills both,
     * getCashierParams reads the first and getUniqueId the second.
     */
    public static final String KEY_CASHIER_PARAMS = "cashierParams";
    public static final String KEY_UNIQUE_ID = "uniqueId";
    /**
     * Bundle keys written by onSaveState and read back by onRestoreState; KEY_ADAPTER_EXTRA_DATA
     * stores the whole adapter extra data map as one entry.
     */
    public static final String KEY_NEW_ROUTER_PRODUCT_TYPE = "newRouterProductType";
    public static final String KEY_NEW_ROUTER_REQUEST_CODE = "newRouterRequestCode";
    public static final String KEY_NEW_ROUTER_ROUTER_INFO = "newRouterRouterInfo";
    public static final String KEY_ADAPTER_EXTRA_DATA = "newRouteradapterExtraData";

    /**
     * Starts null and is reassigned by onRestoreState and by each getCashierParams call that finds
     * business data; handleLoadResult rewrites downgrade info only while it is non-null.
     */
    public CashierParams cashierParams;//财务收银参数bean

    /**
     * Once non-empty, later getUniqueId calls return it without reading requestData again.
     */
    public String cachedUniqueId;    //uniqueid缓存

    @Override
    public void onLoaded(RouterLoadResultData routerLoadResultData) {
        Object[] patchArgs = {routerLoadResultData};
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 9879009)) {
            PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 9879009);
            return;
        }
        // Load handling goes through the public handleLoadResult, so a subclass overriding that
        // method changes what happens here.
        RouteFlowMonitor.reportOldRoute("CommonCashierRouterAdapter", "onLoadCallback");
        handleLoadResult(routerLoadResultData);
    }

    /**
     * 收银台支付成功回调
     *
     * @param promotion 优惠信息
     */
    @Override
    public void onPromotionSelected(Promotion promotion) {
        Object[] patchArgs = {promotion};
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 3230235)) {
            PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 3230235);
            return;
        }
        RouteFlowMonitor.reportOldRoute("CommonCashierRouterAdapter", "onCashierPaySuccess");
        // With no routerLoadCallback and a live activity, the result goes straight to the host,
        // which is cast to MTCashierActivity without a type check, so the host must be that class;
        // with a callback the result is packed into a CompletionResult tagged finance_cashier.
        if (null == routerLoadCallback && context != null && context.getActivity() != null) {
            ((MTCashierActivity) context.getActivity()).onPromotionSelected(promotion);
        } else {
            // The adapter type rides along so the receiver can tell which subclass produced the
            // success.
            HashMap<String, Object> resultDataMaps = new HashMap<>();
            resultDataMaps.put("promotion", promotion);
            resultDataMaps.put("adapterType", getAdapterType());
            routerLoadCallback.onCompletion(new RouterCallback.CompletionResult("finance_cashier", CALLBACK_TYPE_SUCCESS, resultDataMaps, null));
        }
    }

    /**
     * 订单支付失败，结束支付
     *
     * @param message 失败信息
     */
    @Override
    public void onError(String message) {
        Object[] patchArgs = {message};
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 6216297)) {
            PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 6216297);
            return;
        }
        RouteFlowMonitor.reportOldRoute("CommonCashierRouterAdapter", "onCashierPayFail");
        // Same routing as onPromotionSelected, carrying the message under "message" with
        // CALLBACK_TYPE_FAIL.
        if (null == routerLoadCallback && context != null && context.getActivity() != null) {
            ((MTCashierActivity) context.getActivity()).onPayFail(message);
        } else {
            HashMap<String, Object> resultDataMaps = new HashMap<>();
            resultDataMaps.put("message", message);
            resultDataMaps.put("adapterType", getAdapterType());
            routerLoadCallback.onCompletion(new RouterCallback.CompletionResult("finance_cashier", CALLBACK_TYPE_FAIL, resultDataMaps, null));
        }
    }

    /**
     * 用户取消支付流程
     */
    @Override
    public void onRetry() {
        Object[] patchArgs = new Object[0];
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 784202)) {
            PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 784202);
            return;
        }
        RouteFlowMonitor.reportOldRoute("CommonCashierRouterAdapter", "onCashierCancel");
        // Same routing again; the map holds only the adapter type and the code is
        // CALLBACK_TYPE_CANCEL.
        if (null == routerLoadCallback && context != null && context.getActivity() != null) {
            ((MTCashierActivity) context.getActivity()).onRetry();
        } else {
            HashMap<String, Object> resultDataMaps = new HashMap<>();
            resultDataMaps.put("adapterType", getAdapterType());
            routerLoadCallback.onCompletion(new RouterCallback.CompletionResult("finance_cashier", CALLBACK_TYPE_CANCEL, resultDataMaps, null));
        }
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState, String key, RouterActivityProxy routerActivityProxy) {
        Object[] patchArgs = {savedInstanceState, key, routerActivityProxy};
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 5780783)) {
            PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 5780783);
            return;
        }
        RouteFlowMonitor.reportOldRoute("CommonCashierRouterAdapter", "onRestoreState");
        // Base restore runs first, then InstanceStateUtils restores this runtime class's fields
        // from the same bundle.
        super.onRestoreState(savedInstanceState, key, routerActivityProxy);
        InstanceStateUtils.restore(this, getClass(), savedInstanceState);
        // Reusing the activity's CashierParams object keeps the adapter and activity on one
        // instance; product type and router info from the bundle are then written onto it either
        // way.
        if (routerActivityProxy.getActivity() instanceof MTCashierActivity) {
            cashierParams = ((MTCashierActivity) routerActivityProxy.getActivity()).getCashierParams();
        } else {
            cashierParams = new CashierParams();
        }

        cashierParams.setProductType(savedInstanceState.getString(KEY_NEW_ROUTER_PRODUCT_TYPE));
        cashierParams.setCashierRouterInfo((CashierRouterInfo) SavedStateUtils.restoreFromBundle(savedInstanceState, KEY_NEW_ROUTER_ROUTER_INFO, CashierRouterInfo.class));
        // The extra data map is restored as one object; downgrade info is copied into
        // cashierParams only when that map came back.
        Map<String, Object> adapterExtraData = (Map<String, Object>) SavedStateUtils.restoreFromBundle(savedInstanceState, KEY_ADAPTER_EXTRA_DATA, Map.class);
        if (adapterExtraData != null) {
            cashierParams.setDowngradeInfo((String) adapterExtraData.get(KEY_DOWNGRADE_INFO));
        }
        // Business data is rebuilt under the keys getCashierParams and getUniqueId read; the
        // unique id is taken from the current activity, not from the bundle.
        Map<String, Serializable> businessData = new HashMap<>();
        businessData.put(KEY_CASHIER_PARAMS, cashierParams);
        businessData.put(KEY_UNIQUE_ID, ActivityUtils2.getUniqueId(routerActivityProxy.getActivity()));
        // Replaces any earlier request data; Bundle.getInt yields 0 when the request code key is
        // absent.
        requestData = new RouterRequestData();
        requestData.setBusinessData(businessData);
        requestData.setAdapterExtraData(adapterExtraData);
        requestData.setRequestCode(savedInstanceState.getInt(KEY_NEW_ROUTER_REQUEST_CODE));
        // routerData is linked to the rebuilt request only when it exists.
        if (routerData != null) {
            routerData.setRouterRequestData(requestData);
        }
        // A restored request the adapter no longer accepts is only logged with scene and adapter
        // type; the restored state is kept.
        if (!isConsume(requestData).isSuccess()) {
            HashMap<String, Object> errorInfo = new HashMap<>();
            errorInfo.put("scene", "CommonCashierRouterAdapter_onRestoreState_consume_false");
            errorInfo.put("type", getAdapterType());
            PayLogger.logMap("路由异常", errorInfo, PayLogger.ROUTER_ERROR_TAGS);
        }
    }

    /**
     * 不同子类实现返回自己的类型
     *
     * @return 不同子类实现返回自己的类型
     */
    public abstract String getAdapterType();

    /**
     * Empty hook; subclasses override it to react to activity results.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public String onSaveState(Bundle outState) {
        Object[] patchArgs = {outState};
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 2389373)) {
            return (String) PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 2389373);
        }
        RouteFlowMonitor.reportOldRoute("CommonCashierRouterAdapter", "onSaveState");
        // Reflective field save for the runtime class always runs; router fields are written only
        // when requestData exists.
        InstanceStateUtils.save(this, getClass(), outState);
        if (requestData != null) {
            outState.putInt(KEY_NEW_ROUTER_REQUEST_CODE, requestData.getRequestCode());
            SavedStateUtils.saveToBundle(outState, KEY_ADAPTER_EXTRA_DATA, requestData.getAdapterExtraData());

            // Written only when business data holds cashier params; the values come from the
            // cashierParams field, which onRestoreState and getCashierParams set from that entry.
            if (requestData != null && requestData.getBusinessData() != null && requestData.getBusinessData().get(KEY_CASHIER_PARAMS) != null) {
                outState.putString(KEY_NEW_ROUTER_PRODUCT_TYPE, cashierParams.getProductType());
                SavedStateUtils.saveToBundle(outState, KEY_NEW_ROUTER_ROUTER_INFO, cashierParams.getCashierRouterInfo());
            }
        }
        // The base class's return value is passed through unchanged.
        return super.onSaveState(outState);
    }

    @Override
    public void onRequestException(int requestCode, Exception exception) {
        Object[] patchArgs = {requestCode, exception};
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 1655114)) {
            PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 1655114);
            return;
        }
        RouteFlowMonitor.reportOldRoute("CommonCashierRouterAdapter", "onRequestException");
        // Only logs and delegates to the base class.
        super.onRequestException(requestCode, exception);
    }

    @Override
    public void onRequestFinal(int requestCode) {
        Object[] patchArgs = {requestCode};
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 2875035)) {
            PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 2875035);
            return;
        }
        RouteFlowMonitor.reportOldRoute("CommonCashierRouterAdapter", "onRequestFinal");
        super.onRequestFinal(requestCode);
        // Progress is hidden only when the host is an MTCashierActivity, matching the showProgress
        // in onRequestStart.
        if (context != null && context.getActivity() instanceof MTCashierActivity) {
            ((MTCashierActivity) context.getActivity()).hideProgress();
        }
    }

    @Override
    public void onRequestStart(int requestCode) {
        Object[] patchArgs = {requestCode};
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 8508412)) {
            PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 8508412);
            return;
        }
        RouteFlowMonitor.reportOldRoute("CommonCashierRouterAdapter", "onRequestStart");
        super.onRequestStart(requestCode);
        if (context != null && context.getActivity() instanceof MTCashierActivity) {
            // Mode comes from getRequestProgressType, which is CASHIER here unless a subclass
            // overrides it per request code.
            PayBaseActivity.PayMode payMode = getRequestProgressType(requestCode);
            ((MTCashierActivity) context.getActivity()).showProgress(true, payMode, null);
        }
    }

    @Override
    public void onRequestSucc(int requestCode, Object data) {
        Object[] patchArgs = {requestCode, data};
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 14719881)) {
            PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 14719881);
            return;
        }
        RouteFlowMonitor.reportOldRoute("CommonCashierRouterAdapter", "onRequestSucc");
        // Only logs and delegates to the base class.
        super.onRequestSucc(requestCode, data);
    }

    /**
     * 返回收银台参数
     *
     * @return 收银台参数
     */
    @Nullable
    public CashierParams getCashierParams() {
        Object[] patchArgs = new Object[0];
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 2730436)) {
            return (CashierParams) PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 2730436);
        }
        RouteFlowMonitor.reportOldRoute("CommonCashierRouterAdapter", "getCashierParams");
        // No request data means no params, and the field is left as it was.
        if (requestData == null) {
            return null;
        }
        if (requestData.getBusinessData() != null) {
            // The field is reloaded from business data on every call; a non-empty product type in
            // the router decision result then overrides the stored one.
            cashierParams = (CashierParams) requestData.getBusinessData().get(KEY_CASHIER_PARAMS);
            //决策结果中有productType时，再刷新一次productType
            if (cashierParams != null && routerData.getRouterDecisionResultData() != null && !TextUtils.isEmpty(routerData.getRouterDecisionResultData().getProductType())) {
                cashierParams.setProductType(routerData.getRouterDecisionResultData().getProductType());
            }
        }

        // Downgrade info is overwritten on each call; if the map lacks the key, the cast of a
        // missing entry gives null and null is set.
        Map<String, Object> adapterExtraData = requestData.getAdapterExtraData();
        if (cashierParams != null && adapterExtraData != null) {
            cashierParams.setDowngradeInfo((String) adapterExtraData.get(KEY_DOWNGRADE_INFO));
        }
        // When business data is null, this returns whatever the field held from an earlier call or
        // restore.
        return cashierParams;
    }

    public String getUniqueId() {
        Object[] patchArgs = new Object[0];
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 7917403)) {
            return (String) PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 7917403);
        }
        RouteFlowMonitor.reportOldRoute("CommonCashierRouterAdapter", "getUniqueId");
        // A null or empty cache triggers a read from business data, so requestData and its
        // business data must be set before the first call.
        if (TextUtils.isEmpty(cachedUniqueId)) {
            cachedUniqueId = (String) requestData.getBusinessData().get(KEY_UNIQUE_ID);
        }
        return cachedUniqueId;
    }

    /**
     * 判断是否是链接
     *
     * @param extraData 待判断的字符串
     * @return 是否以http://、https://或meituanpayment://开头
     */
    public boolean isUrlLink(String extraData) {
        Object[] patchArgs = {extraData};
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 6640062)) {
            return (Boolean) PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 6640062);
        }
        RouteFlowMonitor.reportOldRoute("CommonCashierRouterAdapter", "isUrlLink");
        if (TextUtils.isEmpty(extraData)) {
            return false;
        }
        return extraData.startsWith("http://") || extraData.startsWith("https://")
                || extraData.startsWith("meituanpayment://");
    }

    /**
     * False tells the caller the adapter did not consume the back press; subclasses override to
     * take it.
     */
    public boolean handleBackPressed() {
        Object[] patchArgs = new Object[0];
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 4085026)) {
            return (Boolean) PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 4085026);
        }
        RouteFlowMonitor.reportOldRoute("CommonCashierRouterAdapter", "onBackPressed");
        return false;
    }

    /**
     * Empty hook for subclasses.
     */
    public void setBackEnabled(boolean backEnabled) {

    }

    public void handleLoadResult(RouterLoadResultData routerLoadResultData) {
        Object[] patchArgs = {routerLoadResultData};
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 11292035)) {
            PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 11292035);
            return;
        }
        RouteFlowMonitor.reportOldRoute("CommonCashierRouterAdapter", "loadResultCallback");
        // The downgrade string is rewritten in place in the loaded map before forwarding, only for
        // a downgrade load with a non-empty map and a known cashierParams.
        if (routerLoadCallback != null) {

            if (routerLoadResultData.isLoadDowngrade() && !CollectionUtils.isEmpty(routerLoadResultData.getMap()) && cashierParams != null) {
                HashMap<String, Object> args = routerLoadResultData.getMap();
                args.put(KEY_DOWNGRADE_INFO, refreshInfo(cashierParams.getProductType(), (String) args.get(KEY_DOWNGRADE_INFO)));
            }
            routerLoadCallback.onResult(routerLoadResultData);
        } else {
            // Without a callback the load result is not forwarded; a common error is reported
            // instead.
            reportCommonError("RouterCallback for loadCallback is null");
        }
    }

    public final String refreshInfo(String productType, String downgradeInfo) {
        Object[] patchArgs = {productType, downgradeInfo};
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 15967310)) {
            return (String) PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 15967310);
        }
        RouteFlowMonitor.reportOldRoute("CommonCashierRouterAdapter", "refreshInfo");
        // Only the common_hybrid_cashier adapter tags with the product type; any other adapter
        // uses its own type, so adapter "abc" with product "p" gives from "abc".
        String from = productType;
        if (!TextUtils.equals(getAdapterType(), "common_hybrid_cashier")) {
            from = getAdapterType();
        }
        String newDowngradeInfo = downgradeInfo;
        // Links pass through unchanged; text that already contains jump_from_product anywhere is
        // also left alone.
        if (!isUrlLink(newDowngradeInfo)) {
            if (TextUtils.isEmpty(newDowngradeInfo)) {
                // from is concatenated without escaping; a null from yields
                // {"jump_from_product":"null"}.
                newDowngradeInfo = "{\"jump_from_product\":\"" + from + "\"}";
            } else if (newDowngradeInfo.contains("jump_from_product")) {
                //已经有了，就不用在处理了
            } else {
                // Other text is parsed as a JSON object and gains the key, so {"a":1} with from
                // "x" becomes a string holding both a and jump_from_product; on a parse failure
                // the error is reported and the input is returned as given.
                try {
                    JSONObject jsonObject = new JSONObject(newDowngradeInfo);
                    jsonObject.put("jump_from_product", from);
                    newDowngradeInfo = jsonObject.toString();
                } catch (Exception e) {
                    CatAnalyser.reportError("refreshInfo_error", e.getMessage());
                }
            }
        }
        return newDowngradeInfo;
    }

    public PayBaseActivity.PayMode getRequestProgressType(int requestCode) {
        Object[] patchArgs = {requestCode};
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 13166422)) {
            return (PayBaseActivity.PayMode) PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 13166422);
        }
        RouteFlowMonitor.reportOldRoute("CommonCashierRouterAdapter", "getRequestProgressType");
        // Returns CASHIER for every request code; subclasses override to vary the progress style.
        return PayBaseActivity.PayMode.CASHIER;
    }
}
