/*
 * Launches nothing: pay ignores its URL or JSON data and key, and at once reports status 1 with no
 * failure info to PayChannelManager under channel "credit".
 */
package com.meituan.android.paymentchannel.payers;

import android.app.Activity;

import com.meituan.android.paybase.moduleinterface.payment.Payer;
import com.meituan.android.paymentchannel.PayChannelManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CreditPayer implements Payer {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void pay(Activity activity, String urlOrJsonData, String key) {
        if (PatchProxy.isSupport(new Object[] {activity, urlOrJsonData, key}, this, changeQuickRedirect,
                4877326)) {
            PatchProxy.accessDispatch(new Object[] {activity, urlOrJsonData, key}, this, changeQuickRedirect,
                    4877326);
            return;
        }
        // A null failure info goes with status 1, as opposed to the status-0 failure reports in
        // the other payers.
        PayChannelManager.getInstance().notifyPayResult(activity, "credit", 1, null);
    }
}
