package com.meituan.qcs.c.android.mmp.apis.pay;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.mmp.lib.api.pay.AbsMTPayApi;
import com.meituan.mmp.lib.config.AppConfig;
import com.meituan.mmp.lib.router.AppBrandTask;
import com.meituan.mmp.lib.trace.ServiceTrace;
import com.meituan.mmp.lib.utils.MapUtils;
import com.meituan.mmp.main.IApiCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class QcscPayApi extends AbsMTPayApi {
    public static ChangeQuickRedirect changeQuickRedirect = null;
    public static final String TAG = "MTPayApi";

    public static class MtRequestPayment extends AbsMTPayApi.AbsMtRequestPayment {
        public static ChangeQuickRedirect changeQuickRedirect = null;

        @Override
        public void onInvoke(String str, AbsMTPayApi.MtRequestPaymentParams mtRequestPaymentParams, IApiCallback iCallback) {
            Object[] objArr = {str, mtRequestPaymentParams, iCallback};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            // When PatchProxy reports support via changeQuickRedirect, the request is handled
            // there and nothing is launched here.
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1888c74f7bcd8af46869190f0dc577ec", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1888c74f7bcd8af46869190f0dc577ec");
                return;
            }
            Uri.Builder buildUpon = Uri.parse("apppayment://cashier/launch").buildUpon();
            // The three required fields are appended even when empty, while merchant number, extra
            // data, extra statics and callback URL are added only when non-empty.
            buildUpon.appendQueryParameter("trade_number", mtRequestPaymentParams.tradeno);
            buildUpon.appendQueryParameter("pay_token", mtRequestPaymentParams.payToken);
            buildUpon.appendQueryParameter("cashier_type", mtRequestPaymentParams.cashierType);
            if (!TextUtils.isEmpty(mtRequestPaymentParams.merchantno)) {
                buildUpon.appendQueryParameter("merchant_no", mtRequestPaymentParams.merchantno);
            }
            // Both maps are turned into JSON strings by the params object before being placed in
            // the query.
            String extraData = mtRequestPaymentParams.toJsonString(mtRequestPaymentParams.extraData);
            String extraStatics = mtRequestPaymentParams.toJsonString(mtRequestPaymentParams.extraStatics);
            if (!TextUtils.isEmpty(extraData)) {
                buildUpon.appendQueryParameter("extra_data", extraData);
            }
            if (!TextUtils.isEmpty(extraStatics)) {
                buildUpon.appendQueryParameter("extra_statics", extraStatics);
            }
            if (!TextUtils.isEmpty(mtRequestPaymentParams.callbackUrl)) {
                buildUpon.appendQueryParameter("callback_url", mtRequestPaymentParams.callbackUrl);
            }
            Uri build = buildUpon.build();
            Intent intent = new Intent("android.intent.action.VIEW", build);
            // 603979776 is 0x24000000, the sum of FLAG_ACTIVITY_CLEAR_TOP (0x04000000) and
            // FLAG_ACTIVITY_SINGLE_TOP (0x20000000).
            intent.addFlags(603979776);
            intent.setPackage(getContext().getPackageName());
            AppBrandTask appBrandTask = getAppBrandTask();
            // With a null or OTHER task no class is set, and the intent resolves by its URI within
            // this package.
            if (appBrandTask != null && appBrandTask != AppBrandTask.OTHER) {
                switch (appBrandTask) {
                    case TASK_1:
                        intent.setClass(getContext(), MPCashierActivity1.class);
                        break;
                    case TASK_2:
                        intent.setClass(getContext(), MPCashierActivity2.class);
                        break;
                    case TASK_3:
                        intent.setClass(getContext(), MPCashierActivity3.class);
                        break;
                }
            }
            AppConfig appConfig = getAppConfig();
            if (!(appConfig == null || appConfig.reporter == null)) {
                appConfig.reporter.report("mmp.api.payment.launch.cashier.activity", null);
            }
            // The callback is passed along with the launch, and the outcome is settled in
            // onActivityResult.
            startActivityForResult(intent, iCallback);
        }

        @Override
        public void onActivityResult(int i, Intent intent, IApiCallback iCallback) {
            ServiceTrace.log(QcscPayApi.TAG, "onActivityResult: " + i);
            AppConfig appConfig = getAppConfig();
            if (!(appConfig == null || appConfig.reporter == null)) {
                appConfig.reporter.report("mmp.api.payment.launch.cashier.activity.result", MapUtils.of("resultCode", Integer.valueOf(i)));
            }
            // Result code 0 (Activity.RESULT_CANCELED) means the user cancelled; any other code
            // needs data to decide.
            if (i == 0) {
                iCallback.onCancel();
            } else if (intent == null) {
                ServiceTrace.log(QcscPayApi.TAG, "[payResult] data is null");
                iCallback.onFail();
            } else {
                AbsMTPayApi.MtRequestPaymentResult mtRequestPaymentResult = new AbsMTPayApi.MtRequestPaymentResult();
                // A missing result extra reads as -1. Only status 1 counts as success, so a status
                // of 0 or -1 ends in onFail.
                mtRequestPaymentResult.status = intent.getIntExtra("result", -1);
                mtRequestPaymentResult.extraData = intent.getStringExtra("extra_data");
                ServiceTrace.log(QcscPayApi.TAG, String.format("[payResult] status = %s, extraData = %s", Integer.valueOf(mtRequestPaymentResult.status), mtRequestPaymentResult.extraData));
                if (mtRequestPaymentResult.status == 1) {
                    returnSuccess(mtRequestPaymentResult, iCallback);
                } else {
                    iCallback.onFail();
                }
            }
        }
    }
}
