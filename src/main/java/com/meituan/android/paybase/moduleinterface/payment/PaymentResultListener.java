package com.meituan.android.paybase.moduleinterface.payment;

/**
 * Told that the result of a pay under way has come.
 */
public interface PaymentResultListener {

    void onPaymentResult();
}
