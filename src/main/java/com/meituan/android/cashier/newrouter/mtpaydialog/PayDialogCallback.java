/*
 * Receives the outcomes that the pay dialogs report back to their caller.
 */
package com.meituan.android.cashier.newrouter.mtpaydialog;

import com.meituan.android.cashier.model.bean.MTPaymentURL;

public interface PayDialogCallback {

    void onSuccess(String tradeNo);

    void onError(String tradeNo);

    void onPaymentUrl(MTPaymentURL paymentURL);

    void onDismiss();

}
