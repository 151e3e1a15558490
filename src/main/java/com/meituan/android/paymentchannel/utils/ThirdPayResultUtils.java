/*
 * Forwards PayActionListener success and failure callbacks to PaymentChannelManager. Each call
 * passes the activity given at construction, with the channel and result data unchanged.
 */
package com.meituan.android.paymentchannel.utils;

import android.app.Activity;

import com.meituan.android.paybase.moduleinterface.payment.PayActionListener;
import com.meituan.android.paybase.moduleinterface.payment.PayFailInfo;
import com.meituan.android.paymentchannel.PaymentChannelManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class ThirdPayResultUtils implements PayActionListener {

    /**
     * Held weakly so this listener does not keep the activity alive. Once the activity is
     * collected, get() returns null and the manager receives a null activity.
     */
    public WeakReference<Activity> activityRef;

    public ThirdPayResultUtils(Activity activity) {
        Object[] args = {activity};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9493381)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9493381);
            return;
        }
        activityRef = new WeakReference<>(activity);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 支付成功的回调
     */
    @Override
    public void onPaySuccess(String channel) {
        Object[] args = {channel};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4760073)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4760073);
        } else {
            // activityRef.get() is read when the callback fires, not at construction, so the
            // activity's state at that moment decides what is passed.
            PaymentChannelManager.getInstance().onPaySuccess(activityRef.get(), channel);
        }
    }

    /**
     * 支付失败的回调
     */
    @Override
    public void onPayFail(String channel, int result, PayFailInfo info) {

        Object[] args = {channel, result, info};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7322175)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7322175);
        } else {
            // Channel, result and info pass through exactly as received, including a null info.
            PaymentChannelManager.getInstance().onPayFail(activityRef.get(), channel, result, info);
        }
    }
}
