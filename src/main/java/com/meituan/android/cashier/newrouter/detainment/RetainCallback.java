/*
 * Receives the outcome of a retain prompt: default retain, or resuming Alipay or bank-card payment
 * with submit data.
 */
package com.meituan.android.cashier.newrouter.detainment;

import com.meituan.android.cashier.model.bean.SubmitData;

/**
 * 挽留相关的操作
 */
public interface RetainCallback {

    void onDefaultRetain();

    /**
     * 返回到支付宝
     */
    void retainAlipay(SubmitData submitData);

    /**
     * 返回到银行卡
     */
    void retainCard(SubmitData submitData);
}
