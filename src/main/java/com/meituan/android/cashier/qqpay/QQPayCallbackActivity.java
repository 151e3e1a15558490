/*
 * Receives the result of a QQ wallet payment and reports it to the cashier's PayManager under the
 * channel "qqapppay". onCreate fetches the shared API object from QQPayManager and hands it the
 * launching intent together with this activity. onNewIntent repeats that for later intents and
 * relies on qqApi having been set in onCreate. The a(...) override turns the response code into an
 * analytics event, a status report and a notifyResult call, then closes the activity.
 */
package com.meituan.android.cashier.qqpay;

import android.content.Intent;
import android.os.Bundle;

import com.meituan.android.cashier.payer.PayManager;
import com.meituan.android.cashier.payer.PayResult2;
import com.meituan.android.paybase.common.analytics.Analytics;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.a.a.a.a_2;
import com.tencent.a.a.a.b_2;

public class QQPayCallbackActivity extends PayBaseActivity implements b_2 {
    public a_2 qqApi;
    public static ChangeQuickRedirect changeQuickRedirect;

    public QQPayCallbackActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dbed0e7fa3f7e078b1f7287c4e06e846", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dbed0e7fa3f7e078b1f7287c4e06e846", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // When a patch redirect is installed for this method, PatchProxy runs the patch and the
        // body below is skipped; the same guard opens every method in this file.
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "eb9a04831df52bea7aa220daa996ccd6", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "eb9a04831df52bea7aa220daa996ccd6", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        // qqApi is assigned only here, so onNewIntent finds it null whenever getInstance returned
        // null.
        this.qqApi = QQPayManager.getInstance();
        if (this.qqApi != null) {
            this.qqApi.a(getIntent(), this);
        } else {
            // With no API instance, nothing can take the intent, so the activity closes at once.
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, "a3d138611517f47689a485aa4ad42ff3", 4611686018427387904L, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, "a3d138611517f47689a485aa4ad42ff3", new Class[]{Intent.class}, Void.TYPE);
            return;
        }
        super.onNewIntent(intent);
        // Replacing the stored intent keeps later getIntent calls in step with the intent just
        // handed to qqApi.
        setIntent(intent);
        if (this.qqApi != null) {
            this.qqApi.a(intent, this);
        } else {
            finish();
        }
    }

    @Override
    public final void a(com.tencent.a.a.b.a.b_2 response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "677c9b3408d2dca9083da48cebe27064", 4611686018427387904L, new Class[]{com.tencent.a.a.b.a.b_2.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "677c9b3408d2dca9083da48cebe27064", new Class[]{com.tencent.a.a.b.a.b_2.class}, Void.TYPE);
            return;
        }
        // Code 0 reaches PayManager as 1 with no result object, and -1 reaches it as -1. Any other
        // code reaches it as 0 with a PayResult2 carrying that code and the message d. For
        // example, code -3 is reported with status -3 and arrives as notifyResult("qqapppay", 0,
        // result with code -3).
        if (response.c == 0) {
            Analytics.reportEvent("b_11dQz", new Analytics.Builder().build().params);
            Analytics.reportStatus("paybiz_pay_QQWallet", 200);
            PayManager.getInstance().notifyResult("qqapppay", 1, null);
        } else if (response.c == -1) {
            Analytics.reportEvent("b_QWgew", new Analytics.Builder().build().params);
            Analytics.reportStatus("paybiz_pay_QQWallet", -9854);
            PayManager.getInstance().notifyResult("qqapppay", -1, null);
        } else {
            Analytics.reportEvent("b_6p1pG", new Analytics.Builder().build().put("default", String.valueOf(response.c)).put("message", response.d).params);
            Analytics.reportStatus("paybiz_pay_QQWallet", response.c);
            PayResult2 payResult2 = new PayResult2();
            payResult2.setMessage(response.d);
            payResult2.setCode(response.c);
            PayManager.getInstance().notifyResult("qqapppay", 0, payResult2);
        }
        // Every branch ends here, so the activity closes once the result has been passed on.
        finish();
    }
}
