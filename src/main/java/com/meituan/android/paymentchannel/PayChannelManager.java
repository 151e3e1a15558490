package com.meituan.android.paymentchannel;

import android.app.Activity;

import com.meituan.android.paybase.moduleinterface.payment.PayActionListener;
import com.meituan.android.paybase.moduleinterface.payment.PayFailInfo;

/**
 * The channels' side of PaymentChannelManager: payments started and results reported by code.
 */
public final class PayChannelManager {

    private static final PayChannelManager INSTANCE = new PayChannelManager();

    private PayChannelManager() {
    }

    public static PayChannelManager getInstance() {
        return INSTANCE;
    }

    public void pay(Activity activity, String payType, String url, String tradeNo, PayActionListener listener) {
        PaymentChannelManager.getInstance().startPay(activity, payType, url, tradeNo, listener);
    }

    /**
     * Forgets the listener of the payment under way when it is this one (its screen closes), so
     * a late answer does not reach it.
     */
    public void release(PayActionListener listener) {
        PaymentChannelManager manager = PaymentChannelManager.getInstance();
        if (manager.listener == listener) {
            manager.listener = null;
        }
    }

    /**
     * Hands a channel's result on: PAY_SUCCESS as a success, any other code as a failure.
     */
    public void notifyPayResult(Activity activity, String payType, int result, PayFailInfo info) {
        if (result == PayActionListener.PAY_SUCCESS) {
            PaymentChannelManager.getInstance().onPaySuccess(activity, payType);
        } else {
            PaymentChannelManager.getInstance().onPayFail(activity, payType, result, info);
        }
    }
}
