/*
 * Handles one cashier request that is routed to a pre-positioned native payment product. check
 * accepts a request when its decision type is "cashierProduct" and its product type is
 * "preposed-mtcashier", and copies the request data into fields. start then gets a payment URL,
 * either from a goHelloPay response embedded in downgradeErrorInfo or from a goHelloPay network
 * request tagged 10. It hands that still-encoded URL to PaymentChannelManager as the "quickbank"
 * pay type, with this object as the listener. Results come back through onGotPayResult: success
 * finishes the cashier, failures downgrade to the standard cashier or to the business, and other
 * pay types go to a lazily built PayResultHandler. check must run before start because start, the
 * callbacks and the lifecycle methods all read the fields that check sets.
 */
package com.meituan.android.cashier.mtpay;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.cashier.activity.MTCashierActivity;
import com.meituan.android.cashier.bean.CashierParams;
import com.meituan.android.cashier.bean.CashierProductInfo;
import com.meituan.android.cashier.bean.CashierRouterInfo;
import com.meituan.android.cashier.common.BaseCashier;
import com.meituan.android.cashier.common.CashierListener;
import com.meituan.android.cashier.common.CashierMonitor;
import com.meituan.android.cashier.common.ICashier;
import com.meituan.android.cashier.model.bean.MTPaymentURL;
import com.meituan.android.cashier.payresult.PayResultHandler;
import com.meituan.android.cashier.retrofit.CashierParamsUtils;
import com.meituan.android.cashier.retrofit.CashierRequestService;
import com.meituan.android.pay.common.analyse.PayAnalytics;
import com.meituan.android.pay.desk.component.analyse.DeskAnalytics;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.moduleinterface.payment.PayActionListener;
import com.meituan.android.paybase.moduleinterface.payment.PayFailInfo;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paybase.net.PayRequestCallback;
import com.meituan.android.paybase.utils.Base64Utils;
import com.meituan.android.paybase.utils.GsonProvider;
import com.meituan.android.paybase.utils.MTPayBaseClass;
import com.meituan.android.paybase.utils.MTPayNeedToPersist;
import com.meituan.android.paybase.utils.PersistUtils;
import com.meituan.android.paybase.utils.ViewStatistics;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paycommon.lib.coupon.model.Promotion;
import com.meituan.android.paycommon.lib.retrofit.PayRetrofit;
import com.meituan.android.paycommon.lib.utils.OuterParamsUtils;
import com.meituan.android.paycommon.lib.utils.PaySessionManager;
import com.meituan.android.paymentchannel.PaymentChannelManager;
import com.sankuai.meituan.retrofit2.Call;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the cashier and as the PayActionListener that PaymentChannelManager calls back, so
 * one instance carries the request state from check through to the final pay result.
 */
@MTPayBaseClass
public class NativePrePosedMTCashierAdapter extends BaseCashier implements PayActionListener {

    /**
     * check compares the router's product type with this value, and the failure-info builders
     * write it as jump_from_product.
     */
    public static final String PREPOSED_PRODUCT_TYPE = "preposed-mtcashier";//前置类型
    public static final String HALF_PAGE_CASHIER_TAG = "MTHalfPageCashier";
    /**
     * check accepts only this decision type; any other non-empty decision type is rejected at
     * once.
     */
    public static final String CASHIER_PRODUCT_DECISION = "cashierProduct";

    //errorCode
    public static final int ERR_GO_HELLO_PAY_FAILED = 1150001;
    /**
     * These codes are passed as strings to onCashierError: 1150001 when the goHelloPay request
     * fails, 1150002 when its response reports overload, and 1150003 when the product path is
     * empty.
     */
    public static final int ERR_GO_HELLO_PAY_OVERLOAD = 1150002;
    public static final int ERR_PRODUCT_PATH_EMPTY = 1150003;

    /**
     * start reads the path and nextReqParams of this product info.
     */
    @MTPayNeedToPersist
    public CashierProductInfo productInfo;
    /**
     * merchant_no is read from this URI in check, and the URI is also written into the log when
     * nextReqParams cannot be parsed.
     */
    @MTPayNeedToPersist
    public Uri cashierUri;//标准收银台的URI
    @MTPayNeedToPersist
    public String tradeNo; //标准收银台请求的交易号
    @MTPayNeedToPersist
    public String payToken;
    /**
     * Raw JSON text that is parsed again on every call to getGuidePlanInfos and getAppId rather
     * than being cached.
     */
    public String payInitJson;
    public String productExtra;

    /**
     * In the hybrid scene this holds JSON with a goHelloPayResponse key. start clears it after
     * parsing, and org.json removes a key when its value is put as null, so later transmission
     * params then leave out downgrade_error_info.
     */
    @MTPayNeedToPersist
    public String downgradeErrorInfo;//降级错误信息
    /**
     * Taken from the decoded payment URL in handleGoHelloPaySuccess and persisted, so that
     * onRestoreInstanceState can send it again to ThirdPayImpl.
     */
    @MTPayNeedToPersist
    public String guideRequestNo;
    public String merchantNo;

    /**
     * Kept so that onDestroy can cancel a request that is still pending.
     */
    public Call goHelloPayCall;
    /**
     * Stays null until initPayResultHandler first needs it.
     */
    public PayResultHandler payResultHandler;
    public MTCashierActivity cashierActivity;
    public CashierListener cashierView;

    /**
     * Compared with the result codes from the channel and passed to finishCashier on success.
     */
    public static final int RESULT_SUCCESS = 1;
    public static final String DOWNGRADE_STANDARD_CASHIER = "downgrade_standard_cashier";
    /**
     * When the action key in a PayFailInfo extra has this value, the code downgrades to the
     * business instead of to the standard cashier.
     */
    public static final String DOWNGRADE_TO_BUSINESS = "downgrade_to_business";
    public static final String KEY_ACTION = "action";

    /**
     * The same string is passed as the source type when notifyPayFailure downgrades.
     */
    @Override
    public final String getCashierType() {
        return "native_preposed_mtcashier";
    }

    /**
     * Returns true only when routerInfo exists, has a non-empty decision type equal to
     * "cashierProduct" and a product info, and that product info's type is "preposed-mtcashier".
     * The fields are filled once the decision type matches, which is before the product type is
     * tested, so a false result can still leave them set.
     */
    @Override
    public final <T extends FragmentActivity & CashierListener & PayRequestCallback> ICashier.CheckResult check(T activity, CashierParams cashierRequest) {
        CashierRouterInfo cashierRouterInfo = cashierRequest.routerInfo;

        if (cashierRouterInfo == null) {
            return new ICashier.CheckResult(false);
        }
        // A request without a decision type or without product info falls through to false.
        if (!TextUtils.isEmpty(cashierRouterInfo.getDecisionType()) && cashierRouterInfo.getProductInfo() != null) {
            if (!TextUtils.equals(CASHIER_PRODUCT_DECISION, cashierRouterInfo.getDecisionType())) {
                return new ICashier.CheckResult(false);
            }
            cashierUri = cashierRequest.uri;
            tradeNo = cashierRequest.tradeNo;
            payInitJson = cashierRequest.extraData;
            if (cashierUri != null) {
                merchantNo = cashierUri.getQueryParameter("merchant_no");
            }
            productExtra = cashierRequest.productExtra;
            // The activity passed in must be an MTCashierActivity, or this cast throws
            // ClassCastException.
            cashierActivity = (MTCashierActivity) activity;
            payToken = cashierRequest.payToken;
            downgradeErrorInfo = cashierRequest.downgradeErrorInfo;
            cashierView = activity;
            productInfo = cashierRequest.routerInfo.getProductInfo();
            // For example, product type "preposed-mtcashier" gives true and any other type,
            // including null, gives false.
            return new ICashier.CheckResult(PREPOSED_PRODUCT_TYPE.equals(cashierRouterInfo.getProductInfo().getType()));
        }
        return new ICashier.CheckResult(false);
    }

    /**
     * Needs check to have returned true, because productInfo, cashierView and cashierActivity are
     * set there. It starts the analytics session and then takes one of three outcomes: an early
     * failure on an empty path, a reused embedded response, or a network request.
     */
    @Override
    public final void start(String scene, final Map<String, Object> traceMap) {
        PayAnalytics.setMerchantNo(merchantNo);
        PayAnalytics.startSession();
        cashierView.onCashierStart("preposed_mtcashier");

        DeskAnalytics.recordEvent("paybiz_gohellopay_start", "4");
        DeskAnalytics.commit();

        final CashierProductInfo cashierRouterInfo = productInfo;
        // With no product path no request can be made, so the code reports error 1150003,
        // downgrades to the standard cashier with null info, records the codes and stops.
        if (TextUtils.isEmpty(cashierRouterInfo.getPath())) {
            cashierView.onCashierError(String.valueOf(ERR_PRODUCT_PATH_EMPTY), "");
            notifyPayFailure(null);
            DeskAnalytics.recordErrorCode(-11103);
            DeskAnalytics.recordStatusCode(-11028);
            com.meituan.android.paybase.common.analyse.cat.CatUtils.logError(HALF_PAGE_CASHIER_TAG, "cashierRouterInfo为null");
            return;
        }
        // In the hybrid scene the response already embedded in downgradeErrorInfo is used when
        // possible. A missing response, or one whose URL cannot take the transmission params,
        // falls back to a fresh request.
        if ("hybrid_preposed_mtcashier".equals(scene)) {
            MTPaymentURL mtPaymentURL = parseGoHelloPayResponse(downgradeErrorInfo);
            // Cleared before any transmission params are built, so that a reused response does not
            // send its own error info back.
            downgradeErrorInfo = null;
            boolean isUrlValid = isUrlValid(mtPaymentURL);
            if (!isUrlValid) {
                goHelloPay2(cashierRouterInfo);
            } else if (appendTransmissionParams(mtPaymentURL)) {
                handleGoHelloPaySuccess(mtPaymentURL);
            } else {
                goHelloPay2(cashierRouterInfo);
            }
        } else {
            goHelloPay2(cashierRouterInfo);
        }
    }

    /**
     * The URL field is Base64 of a JSON object. The code decodes it, adds transmission_param (the
     * mtp_native_info JSON plus outer_business_params) and encodes it again. Bad Base64, text that
     * is not JSON or any other exception returns false, and because setUrl is the last step the
     * URL then stays unchanged.
     */
    private boolean appendTransmissionParams(MTPaymentURL mtPaymentURL) {
        boolean result = true;
        try {
            String url = new String(Base64Utils.decode(mtPaymentURL.getUrl()));
            JSONObject urlJsonObj = new JSONObject(url);
            JSONObject transmissionParamJson = new JSONObject(buildTransmissionParams());
            transmissionParamJson.put("outer_business_params", OuterParamsUtils.getOuterBusinessParams(cashierActivity));
            // transmission_param is stored as a JSON string, not as a nested object.
            urlJsonObj.put("transmission_param", transmissionParamJson.toString());
            mtPaymentURL.setUrl(Base64Utils.encode(urlJsonObj.toString().getBytes()));
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Only null is treated as invalid; the URL content itself is not inspected here.
     */
    private boolean isUrlValid(MTPaymentURL mtPaymentURL) {
        return mtPaymentURL != null;
    }

    /**
     * Expects outer JSON such as {"goHelloPayResponse":"<json text>"}, whose inner string Gson
     * maps to MTPaymentURL. Empty input, outer text that is not JSON, or a missing or empty key
     * gives null.
     */
    private MTPaymentURL parseGoHelloPayResponse(String goHelloPayResponse) {
        if (TextUtils.isEmpty(goHelloPayResponse)){
            return null;
        }
        try {
            JSONObject response = new JSONObject(goHelloPayResponse);
            String goHelloPayResult = response.optString("goHelloPayResponse");
            if (TextUtils.isEmpty(goHelloPayResult)){
                return null;
            }
            return GsonProvider.Holder.getGson().fromJson(goHelloPayResult, MTPaymentURL.class);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds the request parameters in order. It starts from nextReqParams, appends the guide plan
     * infos, merges transmission_param into payExtendParams and appends the outer params. Last,
     * fillRequestParams sets tradeno, pay_token and guide_plan_infos, overriding any keys with the
     * same names.
     */
    private void goHelloPay2(CashierProductInfo cashierProductInfo) {
        HashMap<String, String> params = parseRequestParams(cashierProductInfo.getNextReqParams());
        CashierParamsUtils.appendGuidePlanInfos(params, getGuidePlanInfos());
        putTransmissionParam(params);
        OuterParamsUtils.appendOuterParams(cashierActivity, params);
        // These start events pair with the succ and fail events recorded in onSuccess and onError.
        CashierMonitor.a("cashier/gohellopay", "b_pay_cashier_gohellopay_start_sc", (Map) null);
        CashierMonitor.a("cashier_gohellopay_start");
        PayRetrofit payRetrofit = PayRetrofit.getInstance();
        // Tag 10 is what onSuccess and onError match on to recognise this request.
        CashierRequestService cashierRequestService = payRetrofit.create(CashierRequestService.class, this.cashierActivity, 10);
        // The device fingerprint goes along with the path and parameters, and the call handle is
        // stored for cancellation.
        goHelloPayCall = cashierRequestService.goHelloPay(cashierProductInfo.getPath(), fillRequestParams(params), MTPayConfig.getProvider().getFingerprint());
    }

    /**
     * Returns "" when payInitJson is empty, is not JSON or lacks guide_plan_infos, because
     * optString returns "" for a missing key.
     */
    private String getGuidePlanInfos() {
        try {
            if (!TextUtils.isEmpty(payInitJson)) {
                JSONObject cashierInitResp = new JSONObject(payInitJson);
                return cashierInitResp.optString("guide_plan_infos");
            }
        } catch (JSONException e) {
            AnalyseUtils.reportException(e, "StandardCashier_start_parseJson", null);
        }
        return "";
    }

    /**
     * The three keys are put last, so they replace the same keys taken from nextReqParams. A null
     * map is replaced by a new one.
     */
    private HashMap<String, String> fillRequestParams(HashMap<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("tradeno", tradeNo);
        params.put("pay_token", payToken);
        params.put("guide_plan_infos", getGuidePlanInfos());
        return params;
    }

    /**
     * Every value becomes a string through optString. For example, {"a":1,"b":{"c":2}} gives "1"
     * and "{\"c\":2}". Null or invalid input is logged and gives an empty map, so the request
     * still goes out with only the added parameters.
     */
    private HashMap<String, String> parseRequestParams(String nextReqParams) {
        HashMap<String, String> nextReqParamsMap = new HashMap<>();
        try {
            JSONObject nextReqParamsJson = new JSONObject(nextReqParams);
            Iterator<String> iterator = nextReqParamsJson.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                nextReqParamsMap.put(key, nextReqParamsJson.optString(key));
            }
        } catch (Exception e) {
            com.meituan.android.paybase.common.analyse.cat.CatUtils.logError(HALF_PAGE_CASHIER_TAG, "json 解析异常 " + String.valueOf(cashierUri));
        }
        return nextReqParamsMap;
    }

    /**
     * Downgrades from native_preposed_mtcashier to standard-cashier and passes result, which is a
     * fail-info JSON string or null. It does nothing before check has set cashierActivity.
     */
    public final void notifyPayFailure(String result) {
        if (this.cashierActivity != null) {
            this.cashierActivity.downgrade("native_preposed_mtcashier", "standard-cashier", result);
            ViewStatistics.logView("b_pay_5h5fmch0_mv", new AnalyseUtils.MapBuilder().put("message", result).map,
                    "com.meituan.android.cashier.common.CashierStaticsUtils");
        }
    }

    @Override
    public void onStartLoading(int tag) {

    }

    /**
     * Only tag 10, the goHelloPay request, is handled, and its result data is taken to be an
     * MTPaymentURL.
     */
    @Override
    public void onSuccess(int tag, Object resultData) {
        if (tag == 10) {
            CashierMonitor.c("cashier_gohellopay_succ", null);
            CashierMonitor.b("cashier/gohellopay", "b_pay_cashier_gohellopay_succ_sc", null);
            MTPaymentURL mtPaymentURL = (MTPaymentURL) resultData;
            ViewStatistics.logView("b_271k132t", new AnalyseUtils.MapBuilder().put("pay_type", mtPaymentURL.getPayType()).map,
                    "com.meituan.android.cashier.common.CashierStaticsUtils");
            handleGoHelloPaySuccess(mtPaymentURL);
        }
    }

    /**
     * Merges into any payExtendParams JSON string already present in nextReqParams instead of
     * replacing it.
     */
    private void putTransmissionParam(HashMap<String, String> params) {
        String payExtendParams = params.get("payExtendParams");
        payExtendParams = CashierParamsUtils.putJsonValue(payExtendParams, "transmission_param", buildTransmissionParams());
        params.put("payExtendParams", payExtendParams);
    }

    /**
     * Returns {"mtp_native_info":{...}}. Null values such as a cleared downgradeErrorInfo are
     * dropped by put. If any put throws, for example from getInstalledApps, mtp_native_info is
     * never attached and the result is "{}".
     */
    private String buildTransmissionParams() {
        JSONObject jsonData = new JSONObject();
        JSONObject mtpNativeInfo = new JSONObject();
        try {
            mtpNativeInfo.put("cashier_paytoken", payToken);
            mtpNativeInfo.put("downgrade_error_info", downgradeErrorInfo);
            mtpNativeInfo.put("app_id", getAppId());
            // Needs cashierActivity, so this may only run after check has set it.
            mtpNativeInfo.put("install_app", com.meituan.android.paymentchannel.utils.AppInstallUtils.getInstalledApps(cashierActivity.getApplicationContext()));
            jsonData.put("mtp_native_info", mtpNativeInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonData.toString();
    }

    /**
     * A null URL is ignored. An overload status becomes a payment failure with error 1150002 and a
     * downgrade to the standard cashier. Otherwise the code shows the cashier, stores the guide
     * request number, sets the static direct-pay params and starts the "quickbank" payment.
     */
    private void handleGoHelloPaySuccess(final MTPaymentURL mtPaymentURL) {
        if (mtPaymentURL == null) {
            return;
        }
        // 超限时直接按支付失败处理
        if (mtPaymentURL.getOverLoadInfo() != null && mtPaymentURL.getOverLoadInfo().isStatus()) {
            cashierView.onCashierError(String.valueOf(ERR_GO_HELLO_PAY_OVERLOAD), "");
            ViewStatistics.logView("b_pay_6f1taqcl_mv",
                    new AnalyseUtils.ParamsBuilder().put("type", mtPaymentURL.getPayType()).params,
                    "com.meituan.android.cashier.common.CashierStaticsUtils");
            notifyPayFailure(null);
            DeskAnalytics.recordErrorCode(-11104);
            DeskAnalytics.recordStatusCode(-11029);
            return;
        }
        cashierView.onCashierShow("preposed_mtcashier");
        String guideRequestNo = null;
        try {
            String url = new String(Base64Utils.decode(mtPaymentURL.getUrl()));
            JSONObject urlJsonObj = new JSONObject(url);
            // getString throws when the key is missing, so a missing key, bad Base64 or text that
            // is not JSON all give an empty guideRequestNo.
            guideRequestNo = urlJsonObj.getString("guide_request_no");
        } catch (Exception e) {
            com.meituan.android.paybase.common.analyse.cat.CatUtils.logError(HALF_PAGE_CASHIER_TAG, "dealGoHelloPayResponse");
            guideRequestNo = "";
        }
        this.guideRequestNo = guideRequestNo;
        // Set before startPay, and set again after state restore, so that ThirdPayImpl sees the
        // current field values.
        ThirdPayImpl.setDirectPayParams(payToken, tradeNo, guideRequestNo, downgradeErrorInfo, getGuidePlanInfos(), getAppId(), payInitJson, productExtra);
        HashMap<String, Object> biUploadData = new AnalyseUtils.MapBuilder().put("dispatch_scene", "4").map;
        PayAnalytics.logTech("mt_pay_dispatch", biUploadData);
        PayAnalytics.logSystemCheck("b_pay_mt_pay_dispatch_sc", biUploadData);
        // Passes the URL still encoded; the outcome comes back to this listener through
        // onGotPayResult.
        PaymentChannelManager.getInstance().startPay(cashierActivity, "quickbank", mtPaymentURL.getUrl(), tradeNo, this);
    }

    /**
     * For tag 10 the code reports error 1150001 and downgrades. A PayException adds its code and
     * message as fail info, and any other exception gives null info. Errors from other tags only
     * record a status code.
     */
    @Override
    public void onError(int tag, Exception ex) {
        if (tag == 10) {
            CashierMonitor.a("cashier_gohellopay_fail", ex);
            CashierMonitor.a("cashier/gohellopay", "b_pay_cashier_gohellopay_fail_sc", ex);
            cashierView.onCashierError(String.valueOf(ERR_GO_HELLO_PAY_FAILED), "");
            if (ex instanceof PayException) {
                PayException payException = (PayException) ex;
                notifyPayFailure(buildPayExceptionInfo(payException));
                DeskAnalytics.recordErrorCode(payException.getCode());
            } else {
                notifyPayFailure(null);
                DeskAnalytics.recordErrorCode(-11105);
            }
            DeskAnalytics.recordStatusCode(-11030);
        } else {
            DeskAnalytics.recordStatusCode(-11031);
        }
    }

    /**
     * Must run on a live activity: it sets the result to success, reports it and finishes the
     * cashier with code 1.
     */
    private void onPaySuccess() {
        cashierActivity.payResult = "success";
        cashierActivity.reportPayResult();
        cashierActivity.finishCashier(RESULT_SUCCESS);
    }

    @Override
    public void onStopLoading(int tag) {
    }

    /**
     * Returning false leaves back handling to the caller; only a status code is recorded.
     */
    @Override
    public final boolean onBackPressed() {
        DeskAnalytics.recordStatusCode(-9854);
        return false;
    }

    @Override
    public final PayBaseActivity.PageType getPageType(int requestCode) {
        return PayBaseActivity.PageType.CASHIER;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        PersistUtils.save(this, getClass(), outState);
    }

    /**
     * Registers this object again as the channel listener and sets the direct-pay params again, so
     * that a pay result arriving after the activity is recreated reaches this instance.
     */
    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        PersistUtils.restore(this, getClass(), savedInstanceState);
        PaymentChannelManager.getInstance().payActionListener = this;
        ThirdPayImpl.setDirectPayParams(payToken, tradeNo, guideRequestNo, downgradeErrorInfo, getGuidePlanInfos(), getAppId(), payInitJson, productExtra);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
    }

    /**
     * Cancels any pending goHelloPay request. The channel listener is cleared only when its exact
     * class is this one, which compares the class, not the instance, and does not match
     * subclasses.
     */
    @Override
    public final void onDestroy() {
        if (goHelloPayCall != null && !goHelloPayCall.isCanceled()) {
            goHelloPayCall.cancel();
        }
        if (PaymentChannelManager.getInstance().payActionListener != null && PaymentChannelManager.getInstance().payActionListener.getClass() == NativePrePosedMTCashierAdapter.class) {
            PaymentChannelManager.getInstance().payActionListener = null;
        }
        PaySessionManager.getInstance().release();
    }

    @Override
    public final void handleAction(String tag) {
    }

    @Override
    public final void onStart() {
    }

    /**
     * Registers as the listener before forwarding, so the channel's callback reaches this object.
     * The third-party promotion extras are copied onto the activity even when the channel does not
     * consume the result.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent result) {
        PaymentChannelManager.getInstance().payActionListener = this;
        if (result != null) {
            cashierActivity.thirdPayPromotion = (Promotion) result.getSerializableExtra("third_pay_promotion");
            cashierActivity.isThirdPayCouponOutDate = result.getBooleanExtra("third_pay_isCouponOutDate", false);
        }
        boolean consumed = PaymentChannelManager.getInstance().onActivityResult(requestCode, resultCode, result);
        if (consumed) {
            AnalyseUtils.logInfo(HALF_PAGE_CASHIER_TAG, "consumeActivityResult", "requestCode:" + requestCode, "");
        }
    }

    /**
     * For "quickbank" the result code chooses the path: 1 is success, 0 is failure, 12 carries a
     * third-party result in the extra, -1 does nothing, and any other code is a cancel. Every
     * other pay type goes straight to dispatchThirdPayResult.
     */
    @Override
    public final void onGotPayResult(String payType, int resultCode, PayFailInfo payFailInfo) {
        if ("quickbank".equals(payType)) {
            if (resultCode == RESULT_SUCCESS) {
                DeskAnalytics.recordSuccess();
                ViewStatistics.logView("b_pay_ydxzmlrc_mv", new AnalyseUtils.ParamsBuilder().put("pay_type", payType).params,
                        "com.meituan.android.cashier.common.CashierStaticsUtils");
                onPaySuccess();
                PaySessionManager.getInstance().release();
                return;
            } else if (resultCode == 0) {
                // Extra {"action":"downgrade_to_business"} hands control back to the business. Any
                // other failure downgrades with info such as
                // {"pay_err_code":1001,"pay_err_msg":"x","jump_from_product":"preposed-mtcashier"}.
                JSONObject extraJsonObject = null;
                boolean toBusiness = false;
                try {
                    if ((payFailInfo != null) && !TextUtils.isEmpty(payFailInfo.getExtra())) {
                        extraJsonObject = new JSONObject(payFailInfo.getExtra());
                    }
                    toBusiness = (extraJsonObject != null) && extraJsonObject.has(KEY_ACTION) && TextUtils.equals(extraJsonObject.getString(KEY_ACTION), DOWNGRADE_TO_BUSINESS);
                } catch (JSONException e) {
                    // When the extra is not valid JSON, the exception is reported first and the
                    // result is then handled as a failure.
                    AnalyseUtils.reportException(e, "MTHalfCashier_onGotMeituanPayResult", null);
                }
                if (toBusiness) {
                    // 降级逻辑
                    cashierView.downgradeToBusiness();
                } else {
                    String info = buildPayFailInfo(payFailInfo);
                    notifyPayFailure(info);
                    DeskAnalytics.recordStatusCode(-11034);
                    // -9753 is recorded when there is no PayFailInfo to give an error code.
                    DeskAnalytics.recordErrorCode(payFailInfo != null ? payFailInfo.getErrorCode() : -9753);
                }
                PaySessionManager.getInstance().release();
                return;
                // 综合 三方结果回传
            } else if (resultCode == 12) {
                // The extra must hold third_pay_type and third_result, which are then dispatched
                // as if that pay type had reported directly. On a parse error the code only
                // reports and returns.
                try {
                    JSONObject jsonObject = new JSONObject(payFailInfo.getExtra());
                    String thirdPayType = jsonObject.getString("third_pay_type");
                    int thirdPayResult = jsonObject.getInt("third_result");
                    dispatchThirdPayResult(thirdPayType, thirdPayResult, payFailInfo);
                    return;
                } catch (JSONException e) {
                    AnalyseUtils.reportException(e, "MTHalfCashier_onGotMeituanPayResult", null);
                }
                return;
            } else if (resultCode == -1) {

            } else {
                // Any code not handled above is treated as a user cancel after the session is
                // released.
                PaySessionManager.getInstance().release();
                cashierView.onPayCancel("");
            }
        } else {
            dispatchThirdPayResult(payType, resultCode, payFailInfo);
        }
    }

    /**
     * Follows the quickbank branch of onGotPayResult, with one difference: a JSON error in the
     * result-0 case skips both the failure handling and the session release.
     */
    private void handleMeituanPayResult(String payType, int resultCode, PayFailInfo payFailInfo) {
        if (resultCode == RESULT_SUCCESS) {
            DeskAnalytics.recordSuccess();
            ViewStatistics.logView("b_pay_ydxzmlrc_mv", new AnalyseUtils.ParamsBuilder().put("pay_type", payType).params,
                    "com.meituan.android.cashier.common.CashierStaticsUtils");
            onPaySuccess();
            PaySessionManager.getInstance().release();
        } else if (resultCode == 0) {
            JSONObject extraJsonObject = null;
            try {
                if ((payFailInfo != null) && !TextUtils.isEmpty(payFailInfo.getExtra())) {
                    extraJsonObject = new JSONObject(payFailInfo.getExtra());
                }
                if ((extraJsonObject != null) && extraJsonObject.has(KEY_ACTION) && TextUtils.equals(extraJsonObject.getString(KEY_ACTION), DOWNGRADE_TO_BUSINESS)) {
                    // 降级逻辑
                    cashierView.downgradeToBusiness();
                } else {
                    String info = buildPayFailInfo(payFailInfo);
                    notifyPayFailure(info);
                    DeskAnalytics.recordStatusCode(-11034);
                    DeskAnalytics.recordErrorCode(payFailInfo != null ? payFailInfo.getErrorCode() : -9753);
                }
                PaySessionManager.getInstance().release();
            } catch (JSONException e) {
                AnalyseUtils.reportException(e, "MTHalfCashier_onGotMeituanPayResult", null);
            }
            // 综合 三方结果回传
        } else if (resultCode == 12) {
            try {
                JSONObject jsonObject = new JSONObject(payFailInfo.getExtra());
                String thirdPayType = jsonObject.getString("third_pay_type");
                int thirdPayResult = jsonObject.getInt("third_result");
                dispatchThirdPayResult(thirdPayType, thirdPayResult, payFailInfo);
            } catch (JSONException e) {
                AnalyseUtils.reportException(e, "MTHalfCashier_onGotMeituanPayResult", null);
            }
        } else if (resultCode == -1) {

        } else {
            PaySessionManager.getInstance().release();
            cashierView.onPayCancel("");
        }
    }

    /**
     * PayResultHandler handles the outcome, and a success is recorded only for result code 1.
     */
    private void dispatchThirdPayResult(String payType, int resultCode, PayFailInfo payFailInfo) {
        initPayResultHandler();
        payResultHandler.handle(payType, resultCode, payFailInfo);
        if (resultCode == RESULT_SUCCESS) {
            DeskAnalytics.recordSuccess();
        }
    }

    /**
     * Built once, with the field values at that moment; later changes to tradeNo or payToken do
     * not reach an existing handler.
     */
    private void initPayResultHandler() {
        if (payResultHandler == null) {
            payResultHandler = new PayResultHandler(cashierView, cashierActivity, tradeNo, payToken, payInitJson, productExtra);
        }
    }

    /**
     * Error code -1 and an empty message are left out. For example, code -1 with message "x" gives
     * {"pay_err_msg":"x","jump_from_product":"preposed-mtcashier"}.
     */
    private static String buildPayFailInfo(PayFailInfo payFailInfo) {
        if (payFailInfo == null) {
            return null;
        }

        JSONObject returnJsonObject = new JSONObject();

        int preErrorCode = payFailInfo.getErrorCode();
        String preExtra = payFailInfo.getMsg();
        try {
            if (preErrorCode != -1) {
                returnJsonObject.put("pay_err_code", preErrorCode);
            }
            if (!TextUtils.isEmpty(preExtra)) {
                returnJsonObject.put("pay_err_msg", preExtra);
            }
            returnJsonObject.put("jump_from_product", PREPOSED_PRODUCT_TYPE);
        } catch (JSONException e) {
            AnalyseUtils.reportException(e, "MTHalfPageCashier_getPreComponentFailInfo", null);
        }
        return returnJsonObject.toString();
    }

    /**
     * Unlike buildPayFailInfo, the message is added only when the code is not -1. For example,
     * code -1 with message "timeout" gives {"jump_from_product":"preposed-mtcashier"}.
     */
    private static String buildPayExceptionInfo(PayException payException) {
        if (payException == null) {
            return null;
        }

        JSONObject returnJsonObject = new JSONObject();

        int preErrorCode = payException.getCode();
        String preExtra = payException.getMessage();
        try {
            if (preErrorCode != -1) {
                returnJsonObject.put("pay_err_code", preErrorCode);
                if (!TextUtils.isEmpty(preExtra)) {
                    returnJsonObject.put("pay_err_msg", preExtra);
                }
            }
            returnJsonObject.put("jump_from_product", PREPOSED_PRODUCT_TYPE);
        } catch (JSONException e) {
            AnalyseUtils.reportException(e, "MTHalfPageCashier_getPreComponentFailInfo", null);
        }
        return returnJsonObject.toString();
    }

    /**
     * Public entry for handing control back to the business without a pay result.
     */
    public final void downgrade() {
        cashierView.downgradeToBusiness();
    }

    /**
     * Same parsing as getGuidePlanInfos: "" when payInitJson is empty, is not JSON or lacks
     * app_id.
     */
    private String getAppId() {
        if (!TextUtils.isEmpty(payInitJson)) {
            try {
                JSONObject cashierInitResp = new JSONObject(payInitJson);
                return cashierInitResp.optString("app_id");
            } catch (JSONException e) {
                AnalyseUtils.reportException(e, "MTHalfPageCashier_start_parseJson", null);
            }
        }
        return "";
    }
}
