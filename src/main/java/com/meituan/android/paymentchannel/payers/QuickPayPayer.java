/*
 * Starts the quick-pay screen through PayLaunchUtils.startQuickPayActivity, passing both URL and
 * key with request code 1313. Unlike the similar payers, it forwards key.
 */
package com.meituan.android.paymentchannel.payers;

import android.app.Activity;

import com.meituan.android.pay.utils.PayLaunchUtils;
import com.meituan.android.paybase.moduleinterface.payment.Payer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class QuickPayPayer implements Payer {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void pay(Activity activity, String url, String key) {
        if (PatchProxy.isSupport(new Object[]{activity, url, key}, this, changeQuickRedirect, 2262506)) {
            PatchProxy.accessDispatch(new Object[]{activity, url, key}, this, changeQuickRedirect, 2262506);
            return;
        }
        PayLaunchUtils.startQuickPayActivity(activity, url, key, 1313);
    }
}
