/*
 * Runs a half-page preposed cashier that gets a payment URL and starts payment through
 * PaymentChannelManager, downgrading to an outer cashier when anything fails. parseRouterInfo
 * accepts a route only when its decision type is "cashierProduct", and it stores the route data in
 * fields, including cashierController and cashierActivity, so it must run before startPreposedPay.
 * startPreposedPay either reuses a payment URL carried in downgradeErrorInfo or requests one with
 * request code 10, which onRequestSucc and onRequestException check. handleGoHelloPayResponse
 * checks for an order lock, extracts guide_request_no and starts payment with this object as
 * listener. onPayResult then finishes, downgrades or forwards the result to a lazily built
 * PayResultHandler.
 */
package com.meituan.android.cashier.mtpay;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.cashier.activity.MTCashierActivity;
import com.meituan.android.cashier.bean.CashierProductInfo;
import com.meituan.android.cashier.bean.CashierRouterInfo;
import com.meituan.android.cashier.common.AbstractCashier;
import com.meituan.android.cashier.common.CashierController;
import com.meituan.android.cashier.common.CashierStaticsUtils;
import com.meituan.android.cashier.model.bean.MTPaymentURL;
import com.meituan.android.cashier.payresult.PayResultHandler;
import com.meituan.android.cashier.retrofit.CashierRequestService;
import com.meituan.android.cashier.retrofit.CashierRequestUtils;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.moduleinterface.payment.PayActionListener;
import com.meituan.android.paybase.moduleinterface.payment.PayFailInfo;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paybase.utils.Base64Utils;
import com.meituan.android.paybase.utils.MTPayBaseClass;
import com.meituan.android.paybase.utils.MTPayNeedToPersist;
import com.meituan.android.paybase.utils.PersistUtils;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paycommon.lib.coupon.model.Promotion;
import com.meituan.android.paycommon.lib.utils.OuterBusinessParamsUtils;
import com.meituan.android.paycommon.lib.utils.PayCacheManager;
import com.meituan.android.paymentchannel.PaymentChannelManager;
import com.meituan.android.paymentchannel.utils.AppInstallUtils;
import com.sankuai.meituan.retrofit2.Call;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 半页前置收银台：通过 gohellopay 获取支付链接后拉起美团支付，失败时降级给外层。
 */
@MTPayBaseClass
public class MTHalfPageCashier extends AbstractCashier implements PayActionListener {

    /**
     * 路由收银台类型
     */
    public static final String PREPOSED_PRODUCT_TYPE = "preposed-mtcashier";
    /**
     * 外层动态决策的CODE
     */
    public static final String CASHIER_PRODUCT_DECISION_TYPE = "cashierProduct";

    /**
     * Passed to onCashierError when the request with code 10 fails in onRequestException.
     */
    public static final int ERROR_GO_HELLO_PAY_FAILED = 1150001;

    // 订单锁定
    public static final int ERROR_ORDER_OVERLOAD = 1150002;

    // 产品路径为空
    public static final int ERROR_EMPTY_PATH = 1150003;

    /**
     * A result code of 1 from the payment channel counts as success in both handlePayResult and
     * forwardPayResult.
     */
    public static final int RESULT_CLOSE_CODE = 1;


    public static final String DOWNGRADE_STANDARD_CASHIER = "downgrade_standard_cashier";

    /**
     * When the "action" key of a failure extra holds this value, handlePayResult hands control to
     * the business side instead of downgrading to the standard cashier.
     */
    public static final String DOWNGRADE_TO_BUSINESS = "downgrade_to_business";

    public static final String ACTION_KEY = "action";


    public static final String LOG_TAG = "MTHalfPageCashier";

    /**
     * Holds the product info from the router; its path and next request params decide where and
     * with what the gohellopay request is sent.
     */
    @MTPayNeedToPersist
    public CashierProductInfo cashierProductInfo;

    /**
     * Read from the "merchant_no" query parameter only when routerUri is non-null;
     * startPreposedPay hands it to analytics.
     */
    public String merchantNo;

    @MTPayNeedToPersist
    public Uri routerUri;

    /**
     * JSON extra data from the route; getGuidePlanInfos and getAppId parse it again on every call.
     */
    public String routerInfoJson;

    public String payParamsJson;

    @MTPayNeedToPersist
    public String tradeNo;

    @MTPayNeedToPersist
    public String payToken;


    /**
     * Decoded from the payment URL in handleGoHelloPayResponse; it becomes an empty string when
     * decoding or the key lookup fails.
     */
    @MTPayNeedToPersist
    public String guideRequestNo;

    /**
     * JSON that may embed a ready goHelloPayResponse; startPreposedPay sets it to null after
     * parsing it, so later transmission info and cashier info updates carry no value for it.
     */
    @MTPayNeedToPersist
    public String downgradeErrorInfo;

    /**
     * Kept so that release can cancel a request that is still in flight.
     */
    public Call goHelloPayCall;

    public MTCashierActivity cashierActivity;

    public CashierController cashierController;

    /**
     * Created on the first forwarded result by ensurePayResultHandler.
     */
    public PayResultHandler payResultHandler;


    /**
     * Returns false for a null router info, an empty decision type, null product info or a
     * decision type other than "cashierProduct". Otherwise it stores the route fields and returns
     * true only when the product type equals "preposed-mtcashier", so a false result can still
     * leave the fields set.
     */
    @Override
    public final <T extends FragmentActivity & CashierController & IRequestCallback> boolean parseRouterInfo(T transferDataActivity, com.meituan.android.cashier.bean.CashierRouteParams jumpRouteUtils2CashierDo) {
        final CashierRouterInfo cashierRouterInfo = jumpRouteUtils2CashierDo.cashierRouterInfo;
        if (cashierRouterInfo == null) {
            return false;
        }

        if (TextUtils.isEmpty(cashierRouterInfo.getDecisionType()) ||
                cashierRouterInfo.getProductInfo() == null) {
            return false;
        }

        if (!TextUtils.equals(CASHIER_PRODUCT_DECISION_TYPE, cashierRouterInfo.getDecisionType())) {
            return false;
        }

        routerUri = jumpRouteUtils2CashierDo.uri;
        tradeNo = jumpRouteUtils2CashierDo.tradeNo;
        routerInfoJson = jumpRouteUtils2CashierDo.extraData;
        if (routerUri != null) {
            merchantNo = routerUri.getQueryParameter("merchant_no");
        }
        payParamsJson = jumpRouteUtils2CashierDo.payParams;
        // The activity must really be an MTCashierActivity, or this cast throws
        // ClassCastException.
        cashierActivity = (MTCashierActivity) transferDataActivity;

        payToken = jumpRouteUtils2CashierDo.payToken;
        downgradeErrorInfo = jumpRouteUtils2CashierDo.downgradeErrorInfo;
        cashierController = (CashierController) transferDataActivity;



        cashierProductInfo = jumpRouteUtils2CashierDo.cashierRouterInfo.getProductInfo();
        return PREPOSED_PRODUCT_TYPE.equals(cashierRouterInfo.getProductInfo().getType());
    }


    /**
     * Uses cashierProductInfo and cashierController set by parseRouterInfo, so calling it first
     * would throw NullPointerException.
     */
    @Override
    public final void startPreposedPay(String cashierIntent, final Map<String, Object> extraParams) {
        // step 1. 统计
        com.meituan.android.pay.common.analyse.PayCommonAnalyse.setMerchantNo(merchantNo);
        com.meituan.android.pay.common.analyse.PayCommonAnalyse.startSession();
        cashierController.onStartCashier("preposed_mtcashier");
        com.meituan.android.pay.desk.component.analyse.DeskAnalyse.onProcessStart("paybiz_gohellopay_start", "4");
        com.meituan.android.pay.desk.component.analyse.DeskAnalyse.onGoHelloPayStart();

        // step 2 启动 gohellopay
        final CashierProductInfo cashierRouterInfo = cashierProductInfo;

        // With no path there is nothing to request, so it reports ERROR_EMPTY_PATH, downgrades to
        // the hybrid standard cashier with a null message and returns.
        if (TextUtils.isEmpty(cashierRouterInfo.getPath())) {
            cashierController.onCashierError(String.valueOf(ERROR_EMPTY_PATH), "");
            reportFailure(null);
            com.meituan.android.pay.desk.component.analyse.DeskAnalyse.setErrorCode(-11103);
            com.meituan.android.pay.desk.component.analyse.DeskAnalyse.onProcessEnd(-11028);
            com.meituan.android.paybase.common.analyse.cat.CatUtils.logError(LOG_TAG, "cashierRouterInfo为null");
            return;
        }
        MTPaymentURL paymentURL = null;

        // Only the hybrid intent may reuse a gohellopay response embedded in downgradeErrorInfo;
        // any other intent always goes to the network.
        if ("hybrid_preposed_mtcashier".equals(cashierIntent)) {
            paymentURL = parsePaymentUrl(downgradeErrorInfo);
            downgradeErrorInfo = null;
        }

        // Falls back to a fresh request when there is no embedded URL, or when injecting the
        // transmission params fails on bad base64 or JSON.
        if (!hasPaymentUrl(paymentURL)) {
            startGoHelloPay(cashierRouterInfo);
        } else {
            if (injectTransmissionParams(paymentURL)) {
                handleGoHelloPayResponse(paymentURL);
            } else {
                startGoHelloPay(cashierRouterInfo);
            }
        }
    }

    /**
     * Decodes the URL as base64 JSON and adds "transmission_param", a JSON string from
     * buildMtpNativeInfo plus outer_business_params, then re-encodes it. It changes data in place
     * only on success, since setUrl runs last; any exception leaves the URL untouched and returns
     * false.
     */
    private boolean injectTransmissionParams(MTPaymentURL data) {
        try {
            String jsonString = new String(Base64Utils.decode(data.getUrl()));
            JSONObject rootJsonObj = new JSONObject(jsonString);
            JSONObject mtpNativeInfoObj = new JSONObject(this.buildMtpNativeInfo());
            mtpNativeInfoObj.put("outer_business_params", OuterBusinessParamsUtils.getOuterBusinessParams(cashierActivity));
            rootJsonObj.put("transmission_param", mtpNativeInfoObj.toString());

            String newUrl = Base64Utils.encode(rootJsonObj.toString().getBytes());
            data.setUrl(newUrl);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * For input such as {"goHelloPayResponse":"{...}"}, the inner string is mapped to MTPaymentURL
     * with Gson. Empty input, a missing or empty field, or malformed outer JSON gives null.
     */
    private MTPaymentURL parsePaymentUrl(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        String goHelloPayResponse = null;
        try {
            goHelloPayResponse = new JSONObject(json).optString("goHelloPayResponse");
            if (TextUtils.isEmpty(goHelloPayResponse)) {
                return null;
            }

            return com.meituan.android.paybase.utils.GsonProvider.getInstance().fromJson(goHelloPayResponse, MTPaymentURL.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the request map in this order: next request params, guide plan infos, payExtendParams
     * with transmission_param, outer business params, and finally the trade keys. The 10 passed to
     * create is the request code matched later in the request callbacks.
     */
    private void startGoHelloPay(CashierProductInfo systemConfig) {
        HashMap<String, String> params = parseJsonToMap(systemConfig.getNextReqParams());
        CashierRequestUtils.putGuidePlanInfos(params, getGuidePlanInfos());
        putPayExtendParams(params);
        OuterBusinessParamsUtils.appendOuterBusinessParams(cashierActivity, params);
        CashierStaticsUtils.logRequestStart("cashier/gohellopay", "b_pay_cashier_gohellopay_start_sc", null);
        CashierStaticsUtils.logCommandStart("cashier_gohellopay_start");
        goHelloPayCall = com.meituan.android.paycommon.lib.retrofit.PayRetrofit.getInstance().create(CashierRequestService.class, cashierActivity, 10)
                .goHelloPay(systemConfig.getPath(), appendTradeParams(params), MTPayConfig.getProvider().getFingerprint());
    }

    /**
     * Returns "" when routerInfoJson is empty or malformed, and optString also gives "" when the
     * key is absent.
     */
    private String getGuidePlanInfos() {
        if (!TextUtils.isEmpty(routerInfoJson)) {
            try {
                return new JSONObject(routerInfoJson).optString("guide_plan_infos");
            } catch (JSONException e) {
                com.meituan.android.paybase.common.analyse.AnalyseUtils.logException(e, "StandardCashier_start_parseJson", null);
            }
        }
        return "";
    }

    /**
     * Runs last on the map, so tradeno, pay_token and guide_plan_infos override same-named keys
     * that came from nextReqParams.
     */
    private HashMap<String, String> appendTradeParams(HashMap<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("tradeno", tradeNo);
        params.put("pay_token", payToken);
        params.put("guide_plan_infos", getGuidePlanInfos());
        return params;
    }

    /**
     * Turns top-level values into strings with optString, so a nested object becomes its JSON
     * text. Any parse failure, a null input included, logs an error and returns the empty map.
     */
    private HashMap<String, String> parseJsonToMap(String json) {
        HashMap<String, String> params = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.put(key, jsonObject.optString(key));
            }
        } catch (Exception e) {
            com.meituan.android.paybase.common.analyse.cat.CatUtils.logError(LOG_TAG, "json 解析异常 " + String.valueOf(routerUri));
        }

        return params;
    }

    /**
     * 上报收银台 downgrade 信息给外层
     */
    public final void reportFailure(String message) {
        if (cashierActivity != null) {
            cashierActivity.downgrade(getCashierType(), "hybrid_standard_cashier", message);
            CashierStaticsUtils.logEvent("b_pay_5h5fmch0_mv", new com.meituan.android.paybase.common.analyse.AnalyseUtils.MapBuilder().add("message", message).map);
        }
    }

    @Override
    public final PayBaseActivity.ActivityType getActivityType(int activityType) {
        return PayBaseActivity.ActivityType.CASHIER;
    }

    /**
     * Only records the process end; returning false leaves the back press to the default handling.
     */
    @Override
    public final boolean isBackHandled() {
        com.meituan.android.pay.desk.component.analyse.DeskAnalyse.onProcessEnd(-9854);
        return false;
    }

    @Override
    public final void restoreState(Bundle bundle) {
        PersistUtils.restore(this, getClass(), bundle);
    }

    /**
     * Re-registers this object as the shared listener and pushes the current cashier fields to
     * ThirdPayImpl along with saving the annotated fields.
     */
    @Override
    public final void saveState(Bundle bundle) {
        PersistUtils.save(this, getClass(), bundle);
        // 重新注册为支付结果回调
        PaymentChannelManager.getInstance().payActionListener = this;
        ThirdPayImpl.updateCashierInfo(payToken, tradeNo, guideRequestNo, downgradeErrorInfo, getGuidePlanInfos(), getAppId(), routerInfoJson, payParamsJson);
    }

    /**
     * Clears the shared listener only when its class is exactly MTHalfPageCashier, so a listener
     * of another type set elsewhere is kept.
     */
    @Override
    public final void release() {
        if (goHelloPayCall != null && !goHelloPayCall.isCanceled()) {
            goHelloPayCall.cancel();
        }
        if (PaymentChannelManager.getInstance().payActionListener != null && PaymentChannelManager.getInstance().payActionListener.getClass() == MTHalfPageCashier.class) {
            PaymentChannelManager.getInstance().payActionListener = null;
        }
        PayCacheManager.getInstance().clear();
    }

    /**
     * The promotion and coupon flag are copied onto the activity before the channel consumes the
     * result, so later handling sees them. cashierActivity must be set whenever data is non-null.
     */
    @Override
    public final void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // 多场景使用，每次需要重新设置下
        PaymentChannelManager.getInstance().payActionListener = this;
        if (data != null) {
            Promotion promotion = (Promotion) data.getSerializableExtra("third_pay_promotion");
            cashierActivity.promotion = promotion;
            cashierActivity.couponOutOfDate = data.getBooleanExtra("third_pay_isCouponOutDate", false);
        }
        if (PaymentChannelManager.getInstance().consumeActivityResult(requestCode, resultCode, data)) {
            com.meituan.android.paybase.common.analyse.AnalyseUtils.logInfo(LOG_TAG, "consumeActivityResult",
                    "requestCode:" + requestCode, "");
        }
    }

    @Override
    public void onRequestStart(int requestCode) {

    }

    @Override
    public void onRequestSucc(int requestCode, Object result) {
        // Only request code 10, the gohellopay request, is handled; other codes are ignored.
        if (requestCode == 10) {
            CashierStaticsUtils.logCommandSuccess("cashier_gohellopay_succ", null);
            CashierStaticsUtils.logRequestSuccess("cashier/gohellopay", "b_pay_cashier_gohellopay_succ_sc", null);
            MTPaymentURL paymentURL = (MTPaymentURL) result;
            CashierStaticsUtils.logEvent("b_271k132t" , new com.meituan.android.paybase.common.analyse.AnalyseUtils.MapBuilder().add("pay_type", paymentURL.getPayType()).map);
            handleGoHelloPayResponse(paymentURL);
        }
    }

    // 和MTP之间透传信息
    private void putPayExtendParams(final HashMap<String, String> params) {
        String payExtendParams = params.get("payExtendParams");
        payExtendParams = CashierRequestUtils.putJsonValue(payExtendParams, "transmission_param", buildMtpNativeInfo());
        params.put("payExtendParams", payExtendParams);
    }

    /**
     * Returns {"mtp_native_info":{...}}. org.json drops keys whose value is null, so a null
     * payToken is left out. If an inner put throws, the root stays empty and "{}" is returned.
     */
    private String buildMtpNativeInfo() {
        JSONObject rootJsonObj = new JSONObject();
        JSONObject mtpNativeInfoObj = new JSONObject();
        try {
            mtpNativeInfoObj.put("cashier_paytoken", payToken);
            mtpNativeInfoObj.put("downgrade_error_info", downgradeErrorInfo);
            mtpNativeInfoObj.put("app_id", getAppId());
            mtpNativeInfoObj.put("install_app", AppInstallUtils.getInstalledPayApps(cashierActivity.getApplicationContext()));

            rootJsonObj.put("mtp_native_info", mtpNativeInfoObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootJsonObj.toString();
    }

    /**
     * Shared by the network path and the embedded-URL path; a null response is ignored without any
     * downgrade.
     */
    private void handleGoHelloPayResponse(MTPaymentURL paymentURL) {
        if (paymentURL == null) {
            return;
        }
        // A locked order never reaches payment: it reports ERROR_ORDER_OVERLOAD and downgrades to
        // the hybrid standard cashier.
        if (paymentURL.getOverLoadInfo() != null && paymentURL.getOverLoadInfo().isStatus()) {
            // 订单锁定时降级到标准收银台
            cashierController.onCashierError(String.valueOf(ERROR_ORDER_OVERLOAD), "");
            CashierStaticsUtils.logEvent("b_pay_6f1taqcl_mv", new com.meituan.android.paybase.common.analyse.AnalyseUtils.ParamsBuilder().add("type", paymentURL.getPayType()).map);
            reportFailure(null);
            com.meituan.android.pay.desk.component.analyse.DeskAnalyse.setErrorCode(-11104);
            com.meituan.android.pay.desk.component.analyse.DeskAnalyse.onProcessEnd(-11029);
            return;
        }
        cashierController.onDispatchPay("preposed_mtcashier");

        //解析request no 给外层使用
        String guideRequestNo = "";
        try {
            String jsonString = new String(Base64Utils.decode(paymentURL.getUrl()));
            JSONObject jsonObject = new JSONObject(jsonString);
            guideRequestNo = jsonObject.getString("guide_request_no");
        } catch (Exception e) {
            com.meituan.android.paybase.common.analyse.cat.CatUtils.logError(LOG_TAG, "dealGoHelloPayResponse");

        }
        this.guideRequestNo = guideRequestNo;

        ThirdPayImpl.updateCashierInfo(payToken, tradeNo, guideRequestNo, downgradeErrorInfo, getGuidePlanInfos(), getAppId(), routerInfoJson, payParamsJson);

        HashMap<String, Object> map = new com.meituan.android.paybase.common.analyse.AnalyseUtils.MapBuilder().add("dispatch_scene", "4").map;
        com.meituan.android.pay.common.analyse.PayCommonAnalyse.logCustomEvent("mt_pay_dispatch", map);
        com.meituan.android.pay.common.analyse.PayCommonAnalyse.logSystemCheck("b_pay_mt_pay_dispatch_sc", map);
        // The "quickbank" channel name is what onPayResult checks to route the result back to
        // handlePayResult.
        PaymentChannelManager.getInstance().startPay(cashierActivity, "quickbank", paymentURL.getUrl(), tradeNo, this);
    }


    /**
     * For request 10, a PayException's code and message go into the downgrade message and the
     * analytics error code; any other exception gets a null message and -11105.
     */
    @Override
    public void onRequestException(int requestCode, Exception exception) {

        if (requestCode == 10) {
            CashierStaticsUtils.logCommandFail("cashier_gohellopay_fail", exception);
            CashierStaticsUtils.logRequestFail("cashier/gohellopay", "b_pay_cashier_gohellopay_fail_sc", exception);
            cashierController.onCashierError(String.valueOf(ERROR_GO_HELLO_PAY_FAILED), "");
            if (exception instanceof PayException) {
                PayException payException = (PayException) exception;
                reportFailure(buildPayExceptionInfo(payException));
                com.meituan.android.pay.desk.component.analyse.DeskAnalyse.setErrorCode(payException.getCode());
            } else {
                reportFailure(null);
                com.meituan.android.pay.desk.component.analyse.DeskAnalyse.setErrorCode(-11105);
            }
            com.meituan.android.pay.desk.component.analyse.DeskAnalyse.onProcessEnd(-11030);
        } else {
            com.meituan.android.pay.desk.component.analyse.DeskAnalyse.onProcessEnd(-11031);
        }
    }

    @Override
    public void onRequestFinal(int requestCode) {

    }

    @Override
    public final void onLoadingStateChanged(boolean isLoading) {

    }

    /**
     * Only results tagged "quickbank" are handled here; results from every other channel go to the
     * PayResultHandler.
     */
    @Override
    public final void onPayResult(String from, int resultCode, PayFailInfo result) {
        if ("quickbank".equals(from)) {
            handlePayResult(from, resultCode, result);
        } else {
            forwardPayResult(from, resultCode, result);
        }
    }

    private void finishSuccess() {
        cashierActivity.payStatus = "success";
        cashierActivity.notifyPaySuccess();
        cashierActivity.finishWithStatus(1);
    }

    /**
     * The requestCode parameter receives the channel's result code. 1 finishes with success, 0
     * downgrades, -1 is ignored, 12 re-forwards a third-party result, and any other value clears
     * the cache and refreshes.
     */
    private void handlePayResult(String from, int requestCode, PayFailInfo result) {
        if (requestCode == RESULT_CLOSE_CODE) {
            com.meituan.android.pay.desk.component.analyse.DeskAnalyse.onPaySuccess();
            CashierStaticsUtils.logEvent("b_pay_ydxzmlrc_mv", new com.meituan.android.paybase.common.analyse.AnalyseUtils.ParamsBuilder().add("pay_type", from).map);
            finishSuccess();
            PayCacheManager.getInstance().clear();
        } else if (requestCode == 0) {
            boolean toBusiness = false;
            try {
                JSONObject failInfoJson = null;
                if (result != null && !TextUtils.isEmpty(result.getExtra())) {
                    failInfoJson = new JSONObject(result.getExtra());
                }
                // For example, an extra of {"action":"downgrade_to_business"} hands control to the
                // business side. A different action, no extra or malformed JSON leaves toBusiness
                // false and reports the failure instead.
                toBusiness = failInfoJson != null && failInfoJson.has(ACTION_KEY) &&
                        TextUtils.equals(failInfoJson.getString(ACTION_KEY), DOWNGRADE_TO_BUSINESS);
            } catch (JSONException e) {
                com.meituan.android.paybase.common.analyse.AnalyseUtils.logException(e, "MTHalfCashier_onGotMeituanPayResult", null);
            }
            if (toBusiness) {
                // 降级给业务方
                downgradeToBusiness();
            } else {
                reportFailure(buildPayFailInfo(result));
                // A null result has no error code of its own, so -9753 is recorded.
                com.meituan.android.pay.desk.component.analyse.DeskAnalyse.setErrorCode(result == null ? -9753 : result.getErrorCode());
                com.meituan.android.pay.desk.component.analyse.DeskAnalyse.onProcessEnd(-11034);
            }
            PayCacheManager.getInstance().clear();
        } else if (requestCode == -1) {
            // 不做处理
        } else if (requestCode == 12) {
            // The extra must hold "third_pay_type" and "third_result"; these replace the channel
            // name and result code when forwarding.
            try {
                JSONObject payResultJson = new JSONObject(result.getExtra());
                forwardPayResult(payResultJson.getString("third_pay_type"),
                        payResultJson.getInt("third_result"), result);
            } catch (JSONException e) {
                com.meituan.android.paybase.common.analyse.AnalyseUtils.logException(e, "MTHalfCashier_onGotMeituanPayResult", null);
            }
        } else {
            // 其他结果码：清理后刷新收银台
            PayCacheManager.getInstance().clear();
            cashierController.refresh("");
        }
    }

    /**
     * The handler copies tradeNo, payToken and the JSON strings at creation, so later changes to
     * those fields do not reach it.
     */
    private void ensurePayResultHandler() {
        if (this.payResultHandler == null) {
            this.payResultHandler = new PayResultHandler(cashierController, cashierActivity, tradeNo, payToken, routerInfoJson, payParamsJson);
        }
    }

    private void forwardPayResult(String from, int resultCode, PayFailInfo result) {
        ensurePayResultHandler();
        payResultHandler.onPayResult(from, resultCode, result);
        if (resultCode == RESULT_CLOSE_CODE) {
            com.meituan.android.pay.desk.component.analyse.DeskAnalyse.onPaySuccess();
        }
    }

    /**
     * Code 500 with message "x" gives pay_err_code 500, pay_err_msg "x" and jump_from_product. A
     * code of -1 drops both code and message, leaving only jump_from_product.
     */
    private static String buildPayExceptionInfo(PayException payException) {
        if (payException == null) {
            return null;
        }
        JSONObject failInfo = new JSONObject();
        int code = payException.getCode();
        String message = payException.getMessage();
        try {
            if (code != -1) {
                failInfo.put("pay_err_code", code);
                if (!TextUtils.isEmpty(message)) {
                    failInfo.put("pay_err_msg", message);
                }
            }
            failInfo.put("jump_from_product", PREPOSED_PRODUCT_TYPE);
        } catch (JSONException e) {
            com.meituan.android.paybase.common.analyse.AnalyseUtils.logException(e, "MTHalfPageCashier_getPreComponentFailInfo", null);
        }
        return failInfo.toString();
    }

    /**
     * Unlike buildPayExceptionInfo, the message is kept even when the error code is -1.
     */
    private static String buildPayFailInfo(PayFailInfo payFailInfo) {
        if (payFailInfo == null) {
            return null;
        }

        JSONObject failInfo = new JSONObject();
        int errorCode = payFailInfo.getErrorCode();
        String msg = payFailInfo.getMsg();
        try {
            if (errorCode != -1) {
                failInfo.put("pay_err_code", errorCode);
            }
            if (!TextUtils.isEmpty(msg)) {
                failInfo.put("pay_err_msg", msg);
            }
            failInfo.put("jump_from_product", PREPOSED_PRODUCT_TYPE);
        } catch (JSONException e) {
            com.meituan.android.paybase.common.analyse.AnalyseUtils.logException(e, "MTHalfPageCashier_getPreComponentFailInfo", null);
        }
        return failInfo.toString();
    }

    /**
     * 通知外层收银台降级给业务方
     */
    public final void downgradeToBusiness() {
        cashierController.downgradeToBusiness();
    }

    @Override
    public final void onErrorMessage(String message) {
    }

    @Override
    public final void onViewReady() {
    }


    /**
     * Checks only for null; the URL inside is not inspected.
     */
    private boolean hasPaymentUrl(MTPaymentURL paymentURL) {
        return paymentURL != null;
    }

    /**
     * Returns "" for an empty or malformed routerInfoJson or a missing "app_id" key.
     */
    private String getAppId() {
        if (!TextUtils.isEmpty(routerInfoJson)) {
            try {
                return new JSONObject(routerInfoJson).optString("app_id");
            } catch (JSONException e) {
                com.meituan.android.paybase.common.analyse.AnalyseUtils.logException(e, "MTHalfPageCashier_start_parseJson", null);
            }
        }
        return "";
    }

    /**
     * Used as the source cashier type when reportFailure downgrades.
     */
    @Override
    public final String getCashierType() {
        return "native_preposed_mtcashier";
    }
}
