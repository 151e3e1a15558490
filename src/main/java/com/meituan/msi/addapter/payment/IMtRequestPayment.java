/*
 * Launches the cashier for a payment request and turns the returned activity result into success
 * or failure. requestMsiPayment wraps the context in a ResponseCallback whose error is code 20003.
 * launchCashier builds a cashier URI from the trade fields and takes its intent from the first
 * registered CashierIntentProvider, falling back to MTCashierActivity. It starts that intent with
 * request code 97. onActivityResult later reads the returned intent and reports cancellation,
 * missing data, success or failure through the MsiContextImpl. The result builders use
 * getIntentExtra, which turns null or absent extras into empty strings.
 */
package com.meituan.msi.addapter.payment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.cashier.activity.MTCashierActivity;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.addapter.mtinterface.CashierIntentProvider;
import com.meituan.msi.annotations.MsiApiDefaultImpl;
import com.meituan.msi.api.ActivityResultHandler;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.ResponseCallback;
import com.meituan.msi.bean.ApiCallContext;
import com.meituan.msi.bean.MsiContextImpl;
import com.meituan.msi.context.MsiContext;
import com.meituan.msi.log.MsiLogger;
import com.meituan.msi.util.ExceptionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.serviceloader.ServiceRegistry;

import java.util.List;

/**
 * 拉起收银台并处理支付结果
 */
public class IMtRequestPayment implements
        ActivityResultHandler,
        IMsiRequestPaymentInterface {


    /**
     * Values of the returned value extra; only an exact match with RESULT_SUCCESS is treated as a
     * successful payment.
     */
    public static final String RESULT_SUCCESS = "success";
    public static final String RESULT_FAIL = "fail";
    public static final String RESULT_CANCEL = "cancel";

    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_UNKNOWN = -1;

    public static final String PAY_RESULT_EXTRA_KEY = "payResultExtra";

    public static final String ERROR_CODE_KEY = "errorCode";
    public static final String ERROR_MSG_KEY = "errorMsg";

    public static final String VALUE_EXTRA_KEY = "value";

    /**
     * Codes wrapped in ApiError for the three failure outcomes: missing result data, cancellation,
     * and any non-success value.
     */
    public static final int ERROR_CODE_NO_DATA = 20001;
    public static final int ERROR_CODE_CANCELLED = 10001;
    public static final int ERROR_CODE_PAYMENT_FAILED = 20003;

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    @MsiApiDefaultImpl
    public void requestMsiPayment(final MtRequestPaymentParam param, final MsiContext context) {
        // When PatchProxy.isSupport returns true, the call goes to accessDispatch and the body
        // below is skipped.
        if (PatchProxy.isSupport(new Object[]{param, context}, this, changeQuickRedirect, 1733220)) {
            PatchProxy.accessDispatch(new Object[]{param, context}, this, changeQuickRedirect, 1733220);
            return;
        }
        // The ResponseCallback gets ApiError 20003, the same code onActivityResult uses for a
        // non-success value.
        ApiError error = ApiError.fromCode(ERROR_CODE_PAYMENT_FAILED);
        ApiCallContext apiCallContext = new ApiCallContext((MsiContextImpl) context);
        launchCashier(apiCallContext, param, new ResponseCallback<>(apiCallContext, error));
    }

    public void launchCashier(final ApiCallContext context, MtRequestPaymentParam param, final ApiCallback<MtRequestPaymentResult> callback) {
        if (PatchProxy.isSupport(new Object[]{context, param, callback}, this, changeQuickRedirect, 15437050)) {
            PatchProxy.accessDispatch(new Object[]{context, param, callback}, this, changeQuickRedirect, 15437050);
            return;
        }
        // trade_number, pay_token and cashier_type are appended without any check. The optional
        // fields below are added only when non-empty.
        Uri uri = Uri.parse("meituanpayment://cashier/launch");
        Uri.Builder builder = uri.buildUpon();
        builder.appendQueryParameter("trade_number", param.tradeno);
        builder.appendQueryParameter("pay_token", param.payToken);
        builder.appendQueryParameter("cashier_type", param.cashier_type);

        if (!TextUtils.isEmpty(param.merchant_no)) {
            builder.appendQueryParameter("merchant_no", param.merchant_no);
        }
        if (!TextUtils.isEmpty(param.callbackUrl)) {
            builder.appendQueryParameter("callback_url", param.callbackUrl);
        }
        // Extra maps are turned into JSON strings first. A null field gives null and is therefore
        // skipped by the isEmpty checks below.
        String extra_data = toJson5(param.extra_data);
        String extra_statics = toJson5(param.extra_statics);

        if (!TextUtils.isEmpty(extra_data)) {
            builder.appendQueryParameter("extra_data", extra_data);
        }

        if (!TextUtils.isEmpty(extra_statics)) {
            builder.appendQueryParameter("extra_statics", extra_statics);
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Only the first registered provider is used. It receives the current page path (or null
        // when there is no page info), the bare ACTION_VIEW intent and the activity. The intent it
        // returns replaces the local one.
        List<CashierIntentProvider> cashierIntentImplList
                = ServiceRegistry.loadServices(CashierIntentProvider.class, null);
        if (cashierIntentImplList == null || cashierIntentImplList.size() < 1) {
            intent.setClass(MsiEnvironment.getContext(), MTCashierActivity.class);
        } else {
            intent = cashierIntentImplList.get(0).createCashierIntent(context.getPageInfo() != null ? context.getPageInfo().pagePath : null, intent, context.getActivity());
        }
        // Data, flags and package are set after the provider step, so both paths carry the same
        // URI. setPackage limits resolution to the host app's own package. CLEAR_TOP with
        // SINGLE_TOP brings an existing cashier instance to the top instead of stacking a new one.
        intent.setData(builder.build());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setPackage(MsiEnvironment.getContext().getPackageName());
        // The payment outcome is not known at this point; it arrives later through
        // onActivityResult.
        context.startActivityForResult(intent, 97);
    }

    @Override
    public void onActivityResult(int requestCode, Intent intent, MsiContextImpl callback) {
        if (PatchProxy.isSupport(new Object[]{requestCode, intent, callback}, this, changeQuickRedirect, 16122304)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, intent, callback}, this, changeQuickRedirect, 16122304);
            return;
        }
        // The first argument is compared with Activity.RESULT_CANCELED (0). When they are equal,
        // the call fails with 101, message "cancel" and a cancel ApiError, and buildErrorResult
        // still copies whatever extras the intent carries.
        if (requestCode == Activity.RESULT_CANCELED) {
            callback.fail(101, RESULT_CANCEL, buildErrorResult(intent, RESULT_CANCEL), ApiError.cancelError(ERROR_CODE_CANCELLED));
        } else {
            // A null intent fails with 500 and ApiError 20001, and buildErrorResult fills every
            // field with an empty string.
            if (intent == null) {
                callback.fail(500, "[payResult] data is null", buildErrorResult(intent, ""), ApiError.noDataError(ERROR_CODE_NO_DATA));
                return;
            }
            // Example: a value of "success" gives onSuccess with status 1. The value "fail", any
            // other string, or a missing extra (read as "") fails with 500 and ApiError 20003, and
            // that value is carried in the error result.
            String value = getIntentExtra(intent, VALUE_EXTRA_KEY);
            if (RESULT_SUCCESS.equals(value)) {
                callback.onSuccess(buildSuccessResult(intent, RESULT_SUCCESS));
            } else {
                callback.fail(500, "", buildErrorResult(intent, value), ApiError.fromCode(ERROR_CODE_PAYMENT_FAILED));
            }
        }
    }

    /**
     * A new Gson is created on each call. If it throws, the exception is logged and toString() is
     * used instead, so only a null input yields null.
     */
    public String toJson5(Object src) {
        if (PatchProxy.isSupport(new Object[]{src}, this, changeQuickRedirect, 13219054)) {
            return (String) PatchProxy.accessDispatch(new Object[]{src}, this, changeQuickRedirect, 13219054);
        }
        if (src == null) return null;
        String ret;
        try {
            ret = new Gson().toJson(src);
        } catch (Exception e) {
            MsiLogger.info(ExceptionUtils.toLogMessage("mtRequestPayment", e));
            ret = src.toString();
        }
        return ret;
    }

    /**
     * Copies value and the payResultExtra, errorCode and errorMsg extras into the error body.
     * Absent extras, a null intent and a null action all become empty strings.
     */
    public MtRequestPaymentErrorResult buildErrorResult(Intent intent, String value) {
        if (PatchProxy.isSupport(new Object[]{intent, value}, this, changeQuickRedirect, 1867837)) {
            return (MtRequestPaymentErrorResult) PatchProxy.accessDispatch(new Object[]{intent, value}, this, changeQuickRedirect, 1867837);
        }
        MtRequestPaymentErrorResult mtErrorResult = new MtRequestPaymentErrorResult();
        mtErrorResult.value = value;
        mtErrorResult.payResultExtra = getIntentExtra(intent, PAY_RESULT_EXTRA_KEY);
        mtErrorResult.errorCode = getIntentExtra(intent, ERROR_CODE_KEY);
        mtErrorResult.errorMsg = getIntentExtra(intent, ERROR_MSG_KEY);
        mtErrorResult.action = intent == null ? "" : intent.getAction() == null ? "" : intent.getAction();
        return mtErrorResult;
    }

    /**
     * payResultExtra and extraData both read the payResultExtra key, so they hold the same string;
     * status is always STATUS_SUCCESS.
     */
    public MtRequestPaymentResult buildSuccessResult(Intent intent, String value) {
        if (PatchProxy.isSupport(new Object[]{intent, value}, this, changeQuickRedirect, 4881449)) {
            return (MtRequestPaymentResult) PatchProxy.accessDispatch(new Object[]{intent, value}, this, changeQuickRedirect, 4881449);
        }
        MtRequestPaymentResult mtResult = new MtRequestPaymentResult();
        mtResult.value = value;
        mtResult.payResultExtra = getIntentExtra(intent, PAY_RESULT_EXTRA_KEY);
        mtResult.status = STATUS_SUCCESS;
        mtResult.extraData = getIntentExtra(intent, PAY_RESULT_EXTRA_KEY);
        mtResult.action = intent == null ? "" : intent.getAction() == null ? "" : intent.getAction();
        return mtResult;
    }

    /**
     * Never returns null: a null intent and a missing string extra both give an empty string, so
     * the builders above need no null checks of their own.
     */
    public String getIntentExtra(Intent intent, String key) {
        if (PatchProxy.isSupport(new Object[]{intent, key}, this, changeQuickRedirect, 12005562)) {
            return (String) PatchProxy.accessDispatch(new Object[]{intent, key}, this, changeQuickRedirect, 12005562);
        }
        if (intent == null) {
            return "";
        }
        String extra = intent.getStringExtra(key);
        return extra == null ? "" : extra;
    }
}
