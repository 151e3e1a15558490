package com.meituan.qcs.c.android.msc.api.payment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.cashier.activity.MTCashierActivity;
import com.meituan.msi.addapter.payment.IMtRequestPayment;
import com.meituan.msi.addapter.payment.MtRequestPaymentParam;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.addapter.mtinterface.CashierIntentProvider;
import com.meituan.msi.addapter.payment.MtRequestPaymentResult;
import com.meituan.msi.api.ActivityResultHandler;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.bean.ApiCallContext;
import com.meituan.msi.bean.MsiContextImpl;
import com.meituan.msi.log.MsiLogger;
import com.meituan.msi.util.ExceptionUtils;
import com.meituan.qcs.c.android.app.log.ErrorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.serviceloader.ServiceRegistry;

import java.util.List;

public class MtRequestPayment extends IMtRequestPayment implements ActivityResultHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.meituan.msi.addapter.payment.IMtRequestPayment
    public void launchCashier(ApiCallContext context, MtRequestPaymentParam mtRequestPaymentParam, ApiCallback<MtRequestPaymentResult> callback) {
        Object[] objArr = {context, mtRequestPaymentParam, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a164201f1c0a23deefb1453fbc8b52b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a164201f1c0a23deefb1453fbc8b52b2");
            return;
        }
        // Values are appended through Uri.Builder, which percent-encodes them, so JSON extras can
        // be passed as plain strings.
        Uri.Builder buildUpon = Uri.parse("apppayment://cashier/launch").buildUpon();
        buildUpon.appendQueryParameter("trade_number", mtRequestPaymentParam.tradeno);
        buildUpon.appendQueryParameter("pay_token", mtRequestPaymentParam.payToken);
        buildUpon.appendQueryParameter("cashier_type", mtRequestPaymentParam.cashier_type);
        // merchant_no is optional: a null or empty value leaves the parameter out entirely.
        if (!TextUtils.isEmpty(mtRequestPaymentParam.merchant_no)) {
            buildUpon.appendQueryParameter("merchant_no", mtRequestPaymentParam.merchant_no);
        }
        // Both extras go through getExtraData; a null field yields null, which TextUtils.isEmpty
        // treats as empty, so that parameter is omitted.
        String extraData = getExtraData(mtRequestPaymentParam.extra_data);
        String extraData2 = getExtraData(mtRequestPaymentParam.extra_statics);
        if (!TextUtils.isEmpty(extraData)) {
            buildUpon.appendQueryParameter("extra_data", extraData);
        }
        if (!TextUtils.isEmpty(extraData2)) {
            buildUpon.appendQueryParameter("extra_statics", extraData2);
        }
        Intent intent = new Intent("android.intent.action.VIEW");
        // With no provider registered (null or empty list) the intent targets MTCashierActivity
        // directly; otherwise only the first provider is used, and it receives the page path, or
        // null when the context has no page info.
        List<CashierIntentProvider> list = ServiceRegistry.loadServices(CashierIntentProvider.class, null);
        if (list == null || list.size() < 1) {
            intent.setClass(MsiEnvironment.getContext(), MTCashierActivity.class);
        } else {
            intent = list.get(0).createCashierIntent(context.getPageInfo() != null ? context.getPageInfo().pagePath : null, intent, context.getActivity());
        }
        // Data, flags and package are applied after either branch, so the cashier URI built above
        // replaces any data a provider set, and matching is limited to this app's own package.
        intent.setData(buildUpon.build());
        intent.addFlags(603979776);
        intent.setPackage(MsiEnvironment.getContext().getPackageName());
        context.startActivityForResult(intent, 97);
    }

    /**
     * The request code is not checked: a result code of 0 becomes error 101 "cancel", a missing
     * data intent becomes an error, and only a "result" extra equal to 1 counts as success.
     */
    @Override // com.meituan.msi.api.ActivityResultHandler
    public void onActivityResult(int i, Intent intent, MsiContextImpl resultCallback) {
        if (i == 0) {
            resultCallback.onError(101, "cancel");
        } else if (intent == null) {
            resultCallback.onError("[payResult] data is null");
        } else {
            MtRequestPaymentResult paymentResult = new MtRequestPaymentResult();
            // A missing "result" extra defaults to -1, which is not 1, so it ends in the error
            // branch with an empty message.
            paymentResult.status = intent.getIntExtra("result", -1);
            paymentResult.extraData = intent.getStringExtra("extra_data");
            if (paymentResult.status == 1) {
                resultCallback.onSuccess(paymentResult);
            } else {
                resultCallback.onError("");
            }
        }
    }

    /**
     * Serializes any object with a new Gson instance; for example a String abc becomes the JSON
     * text "abc" including the quotes, and a map {a=1} becomes {"a":1}. If Gson throws, the error
     * is reported and logged and obj.toString() is used instead, so only a null input yields null.
     */
    public final String getExtraData(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cb68a56020e95019d3751d960e84a24b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cb68a56020e95019d3751d960e84a24b");
        } else if (obj == null) {
            return null;
        } else {
            try {
                return new Gson().toJson(obj);
            } catch (Exception e) {
                ErrorReporter.Instance.report(e, "com.meituan.qcs.c.android.msc.api.payment.MtRequestPayment",
                        "com.meituan.qcs.c.android.msc.api.payment.MtRequestPayment.getExtraData(java.lang.Object)");
                MsiLogger.info(ExceptionUtils.toLogMessage("mtRequestPayment", e));
                return obj.toString();
            }
        }
    }
}
