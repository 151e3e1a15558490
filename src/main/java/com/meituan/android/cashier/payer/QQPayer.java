/*
 * Parses a JSON payment payload into a QQPay bean, copies its fields into a request object, and
 * hands that request to an API object that QQPayManager returns for the payload's appId. pay runs
 * in a fixed order: parse, build both objects, stop with analytics if either is null, run two
 * checks on the API object with toasts on failure, then check the request and launch it. Before
 * each step, PatchProxy is asked whether patchRedirect covers it, and if so the dispatched result
 * replaces the inline code. Outcomes are logged under "paybiz_dispatch_QQWallet".
 */
package com.meituan.android.cashier.payer;

import android.app.Activity;
import android.content.Context;

import com.meituan.android.cashier.R;
import com.meituan.android.cashier.activity.MTCashierActivity;
import com.meituan.android.cashier.qqpay.QQPayManager;
import com.meituan.android.paybase.common.analytics.Analytics;
import com.meituan.android.paybase.dialog.DialogUtils;
import com.meituan.android.paybase.moduleinterface.payment.Payer;
import com.meituan.android.paybase.utils.GsonProvider;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class QQPayer implements Payer {
    /**
     * Shared by every PatchProxy check in this class, each of which passes its own hash key.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Gson fills these public fields by matching JSON key names, so absent keys leave the strings
     * null and timeStamp 0.
     */
    @JsonBean
    public static class QQPay {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String appId;
        public String bargainorId;
        public String nonce;
        public String pubAcc;
        public String pubAccHint;
        public String serialNumber;
        public String sig;
        public String sigType;
        public long timeStamp;
        public String tokenId;
    }

    /**
     * Apart from the PatchProxy check, construction does nothing, so instances hold no state.
     */
    public QQPayer() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "3cc03b6873454c70669b8e23d5ffb491", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "3cc03b6873454c70669b8e23d5ffb491", new Class[0], Void.TYPE);
        }
    }

    @Override
    public final void pay(Activity activity, String payParams, String extra) {
        // Declared up front so that the patched branch and both inline branches below can each
        // assign it.
        com.tencent.a.a.b.b.a_2 payApi;
        if (PatchProxy.isSupport(new Object[]{activity, payParams, extra}, this, patchRedirect, false, "f4695e9ae1c2055ac7763245e4494157", 4611686018427387904L, new Class[]{Activity.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, payParams, extra}, this, patchRedirect, false, "f4695e9ae1c2055ac7763245e4494157", new Class[]{Activity.class, String.class, String.class}, Void.TYPE);
            return;
        }
        QQPay qqPay;
        // The parse step is checked as a static call, with a null target and the static flag set
        // to true.
        if (PatchProxy.isSupport(new Object[]{payParams}, null, patchRedirect, true, "11508ef07b5402f3180bb9a5de329ec1", 4611686018427387904L, new Class[]{String.class}, QQPay.class)) {
            qqPay = (QQPay) PatchProxy.accessDispatch(new Object[]{payParams}, null, patchRedirect, true, "11508ef07b5402f3180bb9a5de329ec1", new Class[]{String.class}, QQPay.class);
        } else {
            // Gson throws on malformed JSON, and that exception leaves pay uncaught.
            qqPay = GsonProvider.getGson().fromJson(payParams, QQPay.class);
        }
        // A null result from fromJson (for example, empty payParams) leaves openApi null, so the
        // guard further down logs it and returns.
        com.tencent.a.a.a.a_2 openApi = qqPay == null ? null : QQPayManager.getOpenApi(activity.getApplicationContext(), qqPay.appId);
        Context applicationContext = activity.getApplicationContext();
        if (PatchProxy.isSupport(new Object[]{qqPay, applicationContext}, null, patchRedirect, true, "94ea129427950736d2873b8a66b1c8a4", 4611686018427387904L, new Class[]{QQPay.class, Context.class}, com.tencent.a.a.b.b.a_2.class)) {
            payApi = (com.tencent.a.a.b.b.a_2) PatchProxy.accessDispatch(new Object[]{qqPay, applicationContext}, null, patchRedirect, true, "94ea129427950736d2873b8a66b1c8a4", new Class[]{QQPay.class, Context.class}, com.tencent.a.a.b.b.a_2.class);
        } else if (qqPay != null) {
            com.tencent.a.a.b.b.a_2 newPayApi = new com.tencent.a.a.b.b.a_2();
            newPayApi.a = qqPay.appId;
            newPayApi.j = qqPay.nonce;
            newPayApi.i = qqPay.tokenId;
            newPayApi.l = qqPay.bargainorId;
            newPayApi.k = qqPay.timeStamp;
            // Only pubAcc and pubAccHint are turned from null into empty strings; every other
            // field is copied as is, nulls included.
            newPayApi.g = qqPay.pubAcc == null ? "" : qqPay.pubAcc;
            newPayApi.h = qqPay.pubAccHint == null ? "" : qqPay.pubAccHint;
            newPayApi.n = qqPay.sig;
            newPayApi.m = qqPay.sigType;
            newPayApi.e = qqPay.serialNumber;
            // The package name gets a fixed suffix, so "com.example.app" gives
            // "com.example.app.qqapppay".
            newPayApi.f = applicationContext.getPackageName() + ".qqapppay";
            payApi = newPayApi;
        } else {
            payApi = null;
        }
        if (payApi == null || openApi == null) {
            // Report which of the two objects could not be created
            String missing = "";
            if (payApi == null) {
                missing = "" + "PayApi_";
            }
            // Traced: if both are null the logged value is "PayApi_openApi_null", if only openApi
            // is null it is "openApi_null", and if only payApi is null it is "PayApi_null".
            String message = openApi == null ? missing + "openApi_" : missing;
            Analytics.logEvent("b_aFzGp", new Analytics.Builder().build().put("default", message + "null").params);
            Analytics.logCode("paybiz_dispatch_QQWallet", -9753);
            return;
        }
        boolean canPay;
        if (PatchProxy.isSupport(new Object[]{openApi, activity}, null, patchRedirect, true, "f1289bf32c0cb423c373ec07d6579bd9", 4611686018427387904L, new Class[]{com.tencent.a.a.a.a_2.class, Activity.class}, Boolean.TYPE)) {
            canPay = ((Boolean) PatchProxy.accessDispatch(new Object[]{openApi, activity}, null, patchRedirect, true, "f1289bf32c0cb423c373ec07d6579bd9", new Class[]{com.tencent.a.a.a.a_2.class, Activity.class}, Boolean.TYPE)).booleanValue();
        } else {
            // If a() or a("pay") returns false, a toast is shown and an event plus a distinct code
            // are logged, and canPay stays false.
            if (openApi.a()) {
                if (openApi.a("pay")) {
                    canPay = true;
                } else {
                    // When activity is null, this branch sets canPay to false without a toast or
                    // any logging.
                    if (activity != null) {
                        DialogUtils.showToast(activity, activity.getString(R.string.cashier__qq__not_supported));
                        Analytics.logEvent("b_aFzGp", new Analytics.Builder().build().put("default", "qqwallet_low_version").params);
                        Analytics.logCode("paybiz_dispatch_QQWallet", 1140033);
                    }
                    canPay = false;
                }
            } else {
                if (activity != null) {
                    DialogUtils.showToast(activity, activity.getString(R.string.cashier__qq__not_installed));
                    Analytics.logEvent("b_aFzGp", new Analytics.Builder().build().put("default", "uninstall_qqwallet").params);
                    Analytics.logCode("paybiz_dispatch_QQWallet", 1140032);
                }
                canPay = false;
            }
        }
        // If canPay is false nothing more happens here, since any toast was already shown above.
        if (canPay) {
            // If c() returns false, the request is not sent and the invalid_parameter path at the
            // end runs instead.
            if (payApi.c()) {
                // The launched flag is set before the request is sent, and it stays set even if
                // sending returns false.
                if (activity instanceof MTCashierActivity) {
                    ((MTCashierActivity) activity).setPayLaunched(true);
                }
                // A true result logs code 200 and returns, and a false result logs
                // execApi_return_false and returns with no toast.
                if (openApi.a(payApi)) {
                    Analytics.logEvent("b_lWHnn", new Analytics.Builder().build().params);
                    Analytics.logCode("paybiz_dispatch_QQWallet", 200);
                    return;
                }
                Analytics.logEvent("b_aFzGp", new Analytics.Builder().build().put("default", "execApi_return_false").params);
                Analytics.logCode("paybiz_dispatch_QQWallet", 1140034);
                return;
            }
            Analytics.logEvent("b_aFzGp", new Analytics.Builder().build().put("default", "invalid_parameter").params);
            Analytics.logCode("paybiz_dispatch_QQWallet", 1140031);
            // This is the only failure path after the checks that also shows a toast, and it comes
            // after logging.
            DialogUtils.showToast((Context) activity, activity.getString(R.string.cashier__qq__pay_fail));
        }
    }
}
