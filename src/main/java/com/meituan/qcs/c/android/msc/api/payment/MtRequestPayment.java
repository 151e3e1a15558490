package com.meituan.qcs.c.android.msc.api.payment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.cashier.activity.MTCashierActivity;
import com.meituan.msi.addapter.payment.IMtRequestPayment;
import com.meituan.msi.addapter.payment.MtRequestPaymentParam;
import com.meituan.msi.addapter.payment.a;
import com.meituan.msi.api.g;
import com.meituan.msi.api.i;
import com.meituan.msi.bean.f;
import com.meituan.msi.util.ag;
import com.meituan.qcs.c.android.app.log.ErrorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.serviceloader.e;

import java.util.List;

public class MtRequestPayment extends IMtRequestPayment implements g {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Builds a cashier deep link from the payment parameters and starts it for a result with
     * request code 97.
     */
    @Override // com.meituan.msi.addapter.payment.IMtRequestPayment
    public void a(com.meituan.msi.bean.g context, MtRequestPaymentParam mtRequestPaymentParam, i<a> callback) {
        Object[] objArr = {context, mtRequestPaymentParam, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a164201f1c0a23deefb1453fbc8b52b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a164201f1c0a23deefb1453fbc8b52b2");
            return;
        }
        Uri.Builder buildUpon = Uri.parse("apppayment://cashier/launch").buildUpon();
        buildUpon.appendQueryParameter("trade_number", mtRequestPaymentParam.tradeno);
        buildUpon.appendQueryParameter("pay_token", mtRequestPaymentParam.payToken);
        buildUpon.appendQueryParameter("cashier_type", mtRequestPaymentParam.cashier_type);
        // Optional fields are appended only when non-empty, so absent values do not appear as
        // blank query keys.
        if (!TextUtils.isEmpty(mtRequestPaymentParam.merchant_no)) {
            buildUpon.appendQueryParameter("merchant_no", mtRequestPaymentParam.merchant_no);
        }
        // Extra objects are sent as JSON text; a null object yields null and is then left out of
        // the link.
        String extraData = getExtraData(mtRequestPaymentParam.extra_data);
        String extraData2 = getExtraData(mtRequestPaymentParam.extra_statics);
        if (!TextUtils.isEmpty(extraData)) {
            buildUpon.appendQueryParameter("extra_data", extraData);
        }
        if (!TextUtils.isEmpty(extraData2)) {
            buildUpon.appendQueryParameter("extra_statics", extraData2);
        }
        Intent intent = new Intent("android.intent.action.VIEW");
        // A registered interface implementation, when present, supplies the intent; otherwise the
        // built-in cashier activity is targeted directly.
        List list = e.b(com.meituan.msi.addapter.mtinterface.a.class, null);
        if (list == null || list.size() < 1) {
            intent.setClass(com.meituan.msi.a.i(), MTCashierActivity.class);
        } else {
            intent = ((com.meituan.msi.addapter.mtinterface.a) list.get(0)).a(context.i().g_3, intent, context.e());
        }
        intent.setData(buildUpon.build());
        // 603979776 is FLAG_ACTIVITY_CLEAR_TOP plus FLAG_ACTIVITY_SINGLE_TOP, reusing an existing
        // cashier instance at the top.
        intent.addFlags(603979776);
        // Restricting to this app's package keeps the view intent from resolving to another app.
        intent.setPackage(com.meituan.msi.a.i().getPackageName());
        context.a(intent, 97);
    }

    /**
     * Result code 0 (RESULT_CANCELED) maps to error 101 "cancel"; only a "result" extra of 1
     * counts as success, a missing extra reads as -1.
     */
    @Override // com.meituan.msi.api.g
    public void a(int i, Intent intent, f resultCallback) {
        if (i == 0) {
            resultCallback.a(101, "cancel");
        } else if (intent == null) {
            resultCallback.b("[payResult] data is null");
        } else {
            a paymentResult = new a();
            paymentResult.a = intent.getIntExtra("result", -1);
            paymentResult.b = intent.getStringExtra("extra_data");
            if (paymentResult.a == 1) {
                resultCallback.a(paymentResult);
            } else {
                resultCallback.b("");
            }
        }
    }

    /**
     * Serializes to JSON; when Gson fails the error is reported and the object's toString is used
     * instead, so a value is still sent.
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
                com.meituan.msi.log.a.a(ag.a("mtRequestPayment", e));
                return obj.toString();
            }
        }
    }
}
