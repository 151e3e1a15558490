package com.meituan.android.paybase.moduleinterface.payment;

/**
 * Told about a payment started through PaymentChannelManager. Result codes: PAY_SUCCESS,
 * PAY_CANCEL, PAY_FAIL (failed or still pending), PAY_SWITCH_CHANNEL, PAY_REFRESH.
 * A listener implements onPayFinished, or onPaySuccess and onPayFail.
 */
public interface PayActionListener {

    int PAY_SUCCESS = 1;
    int PAY_CANCEL = -1;
    int PAY_FAIL = 0;
    int PAY_SWITCH_CHANNEL = 10;
    int PAY_REFRESH = 11;

    default void onPayPreExecute(String payChannelType) {
    }

    default void onPayFinished(String payChannelType, int payResult, PayFailInfo failInfo) {
        if (payResult == PAY_SUCCESS) {
            onPaySuccess(payChannelType);
        } else {
            onPayFail(payChannelType, payResult, failInfo);
        }
    }

    default void onPaySuccess(String payChannelType) {
    }

    default void onPayFail(String payChannelType, int payResult, PayFailInfo failInfo) {
    }
}
