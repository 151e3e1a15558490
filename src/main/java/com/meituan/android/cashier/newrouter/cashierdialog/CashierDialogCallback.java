/*
 * Receives the outcome of the cashier guide dialog: either a launch result or a cancellation.
 */
package com.meituan.android.cashier.newrouter.cashierdialog;

public interface CashierDialogCallback {

    void onLaunchResult(CashierDialogHandler.Result result);

    void onCancel();
}
