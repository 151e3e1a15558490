/*
 * Passes bind-mobile broadcasts to whatever KnbChannelRouter target is mapped to this receiver
 * instance.
 */
package com.meituan.passport.recommend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.passport.KnbChannelRouter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UserIdBindMobileBroadcastReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, 2463152)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, 2463152);
            return;
        }
        // A missing context, intent or action makes the broadcast be dropped.
        if (context == null || intent == null
                || intent.getAction() == null) {
            return;
        }
        String action = intent.getAction();
        // The target is looked up by this receiver object, and without one there is nowhere to
        // deliver the intent.
        KnbChannelRouter.EventTarget target = KnbChannelRouter.getInstance().findTarget(this);
        if (target == null) {
            return;
        }
        // Any action other than the bind-mobile one is ignored even when a target exists.
        if ("KNB.Channel.Account.RecommendLogin.BindMobile".equals(action)) {
            target.handleIntent(intent);
        }
    }
}
