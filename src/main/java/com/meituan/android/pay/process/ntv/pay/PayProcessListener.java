/*
 * Callback contract through which a payment process reports success, verification start, cancel,
 * errors and bank choice.
 */
package com.meituan.android.pay.process.ntv.pay;

import com.meituan.android.pay.model.bean.BankInfo;

public interface PayProcessListener {
    void onSuccess();

    void onVerifyStart();

    void onCancel();

    void onError(String message);

    void onBankSelected(BankInfo bankInfo);
}
