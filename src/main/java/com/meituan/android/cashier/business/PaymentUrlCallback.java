/*
 * Caller hooks for retrying the request or starting payment at a URL.
 */
package com.meituan.android.cashier.business;

public interface PaymentUrlCallback {

    void onRetry();

    void onPayStarted(String payType, String url);
}
