package com.meituan.android.pay.process;

import android.app.Activity;

import com.meituan.android.pay.activity.PayActivity;
import com.meituan.android.pay.model.bean.BankInfo;

/**
 * Ends the native pay with the server's answer to its last step: an answer that says paid closes
 * the pay screen paid; any other closes it without saying so (the pages of a further step are not
 * in the app).
 */
public final class PayFlowHelper {

    private PayFlowHelper() {
    }

    public static void handleBankInfo(Activity activity, BankInfo bankInfo) {
        if (bankInfo != null && bankInfo.isPayed()) {
            PayActivity.handlePaySuccess(activity);
        } else {
            PayActivity.finishPay(activity);
        }
    }
}
