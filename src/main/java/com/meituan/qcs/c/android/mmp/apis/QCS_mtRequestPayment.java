/*
 * Opens a cashier screen for a payment and turns its answer into the request's result. invoke
 * builds a custom-scheme URI from the payment parameters, turning extraData and extraStatics into
 * JSON text through getExtraData, and launches it inside this app. onActivityResult then maps the
 * returned code and extras to success or failure. Optional parameters are appended only when they
 * are non-empty.
 */
package com.meituan.qcs.c.android.mmp.apis;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.mmp.lib.api.pay.AbsMTPayApi;
import com.meituan.mmp.main.IApiCallback;
import com.meituan.msi.log.MsiLogger;
import com.meituan.msi.util.ExceptionUtil;
import com.meituan.qcs.c.android.app.log.ExceptionReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class QCS_mtRequestPayment extends AbsMTPayApi.AbsMtRequestPayment {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public final void invoke(String mApiName, final AbsMTPayApi.MtRequestPaymentParams data, final IApiCallback mIApiCallback) {
        // If PatchProxy reports support for this method, the call goes to accessDispatch and no
        // cashier is launched here.
        if (PatchProxy.isSupport(new Object[]{mApiName, data, mIApiCallback}, this, changeQuickRedirect, false, "40105836403984318f5e833b3791e75f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mApiName, data, mIApiCallback}, this, changeQuickRedirect, false, "40105836403984318f5e833b3791e75f");
            return;
        }

        Uri.Builder builder = Uri.parse("examplepayment://cashier/launch").buildUpon();
        // Trade number, pay token and cashier type are always appended; merchant number, extras
        // and callback URL below are skipped when empty.
        builder.appendQueryParameter("trade_number", data.tradeno);
        builder.appendQueryParameter("pay_token", data.payToken);
        builder.appendQueryParameter("cashier_type", data.cashierType);
        if (!TextUtils.isEmpty(data.merchantno)) {
            builder.appendQueryParameter("merchant_no", data.merchantno);
        }
        // Both extras are objects, so they are first flattened to text for use as single query
        // parameters; a null extra becomes null and is then skipped.
        String extraData = getExtraData(data.extraData);
        String extraStatics = getExtraData(data.extraStatics);

        if (!TextUtils.isEmpty(extraData)) {
            builder.appendQueryParameter("extra_data", extraData);
        }
        if (!TextUtils.isEmpty(extraStatics)) {
            builder.appendQueryParameter("extra_statics", extraStatics);
        }
        if (!TextUtils.isEmpty(data.callbackUrl)) {
            builder.appendQueryParameter("callback_url", data.callbackUrl);
        }

        Uri uri = builder.build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // CLEAR_TOP together with SINGLE_TOP reuses a cashier activity already in the task,
        // clearing those above it, instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setPackage(getContext().getPackageName());
        startActivityForResult(intent, mIApiCallback);
    }

    @Override
    public void onActivityResult(int resultCode, Intent data, IApiCallback mIApiCallback) {
        // 0 is Activity.RESULT_CANCELED and is reported as a user cancel with code -1; a missing
        // result intent is then reported as an inner error with code -2.
        if (0 == resultCode) {
            notifyFail(-1, "QCS: User canceled", mIApiCallback);
            return;
        }

        if (data == null) {
            notifyFail(-2, "QCS: Inner error", mIApiCallback);
            return;
        }

        AbsMTPayApi.MtRequestPaymentResult ret = new AbsMTPayApi.MtRequestPaymentResult();

        // Only a "result" extra of exactly 1 counts as success. A missing extra defaults to -1
        // and, like any other value, ends in the -2 failure. For example, result 1 with extra_data
        // "x" gives status 1 and a success that carries "x".
        ret.status = data.getIntExtra("result", -1);
        ret.extraData = data.getStringExtra("extra_data");
        if (ret.status == 1) {
            notifySuccess(ret, mIApiCallback);
        } else {
            notifyFail(-2, "QCS: Inner error", mIApiCallback);
        }
    }


    /**
     * Converts an arbitrary object to JSON with Gson so it can travel as one query parameter, and
     * returns null for null. If Gson throws, the exception is reported and logged, and the
     * object's toString is used instead, so the payment launch still goes ahead.
     */
    public final String getExtraData(Object object) {
        if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, "b6366ee8973924e2eaf77f5d9a5febd2", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, "b6366ee8973924e2eaf77f5d9a5febd2");
        }

        if (object == null) {
            return null;
        }

        String result;
        try {
            result = new Gson().toJson(object);
        } catch (Exception e) {
            ExceptionReporter.Instance.report(e, "com.meituan.qcs.c.android.mmp.apis.QCS_mtRequestPayment", "com.meituan.qcs.c.android.mmp.apis.QCS_mtRequestPayment.getExtraData(java.lang.Object)");
            MsiLogger.log(ExceptionUtil.describe("mtRequestPayment", e));
            result = object.toString();
        }
        return result;
    }
}
