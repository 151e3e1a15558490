/*
 * Caller hooks to retry after a network error or confirm already-paid.
 */
package com.meituan.android.cashier.business;

public interface StandardCashierCallback {

    void onRetry();

    void onConfirm();
}
