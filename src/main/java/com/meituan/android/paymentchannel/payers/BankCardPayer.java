/*
 * Passes a bank-card payment to PayLaunchUtils.startPayActivity with the given URL and request
 * code 1313, ignoring key. The PatchProxy guard can route the call elsewhere first.
 */
package com.meituan.android.paymentchannel.payers;

import android.app.Activity;

import com.meituan.android.pay.utils.PayLaunchUtils;
import com.meituan.android.paybase.moduleinterface.payment.Payer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BankCardPayer implements Payer {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void pay(Activity activity, String url, String key) {
        if (PatchProxy.isSupport(new Object[]{activity, url, key}, this, changeQuickRedirect, 7517640)) {
            PatchProxy.accessDispatch(new Object[]{activity, url, key}, this, changeQuickRedirect, 7517640);
            return;
        }
        PayLaunchUtils.startPayActivity(activity, url, 1313);
    }
}
