/*
 * Forwards account-channel broadcasts to the handler that KnbChannelRouter finds for this
 * receiver. After dropping calls that lack a context, intent or action, it looks up the target and
 * picks a call by action string. It calls onSetUserInfo or onUnlockFail, or onSecondVerify only
 * when the target is an UnlockHandler. Other actions, and broadcasts with no target found, are
 * ignored.
 */
package com.meituan.passport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.passport.unlock.UnlockHandler;
import com.meituan.passport.utils.LogUtils;

public class UnlockBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        LogUtils.d("UnlockBroadcastReceiver.onReceive", "receive unlock success action", "");

        if (context == null || intent == null || intent.getAction() == null) {
            return;
        }

        String action = intent.getAction();

        KnbChannelRouter.EventTarget target = KnbChannelRouter.getInstance().findTarget(this);
        if (target == null) {
            return;
        }

        if ("KNB.Channel.Account.SetUserInfo".equals(action)) {
            target.onSetUserInfo(intent);
        } else if ("KNB.Channel.Account.SecondVerify".equals(action)) {
            if (target instanceof UnlockHandler) {
                ((UnlockHandler) target).onSecondVerify(intent);
            }
        } else if ("KNB.Channel.Account.UnlockFail".equals(action)) {
            target.onUnlockFail(intent);
        }
    }

}
