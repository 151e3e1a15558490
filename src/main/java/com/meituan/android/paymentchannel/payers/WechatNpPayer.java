/*
 * Payer for the "wxnppay" channel that starts no payment: unless PatchProxy dispatches the call
 * elsewhere, pay reports a failure straight away.
 */
package com.meituan.android.paymentchannel.payers;

import android.app.Activity;

import com.meituan.android.paybase.moduleinterface.payment.Payer;
import com.meituan.android.paymentchannel.PaymentChannelManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WechatNpPayer implements Payer {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void pay(Activity hostActivity, final String channel, final String payParams) {
        Object[] args = {hostActivity, channel, payParams};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11508955)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11508955);
            return;
        }
        // Reports result 1 with a null PayFailInfo; the channel and payParams arguments are
        // ignored.
        PaymentChannelManager.getInstance().onPayFail(hostActivity, "wxnppay", 1, null);
    }
}
