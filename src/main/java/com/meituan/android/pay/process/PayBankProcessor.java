package com.meituan.android.pay.process;

import android.app.Activity;
import android.text.TextUtils;

import com.meituan.android.pay.common.payment.utils.PaymentUtils;
import com.meituan.android.pay.model.bean.BankInfo;

/**
 * Takes in the server's answer to a pay step before the flow goes on: the page it names to submit
 * the next step to becomes the pay's "current_url".
 */
public final class PayBankProcessor {

    private PayBankProcessor() {
    }

    public static void processBankInfo(Activity activity, BankInfo bankInfo) {
        if (activity == null || bankInfo == null || TextUtils.isEmpty(bankInfo.getSubmitUrl())) {
            return;
        }
        PaymentUtils.putString(activity, "current_url", bankInfo.getSubmitUrl());
    }
}
