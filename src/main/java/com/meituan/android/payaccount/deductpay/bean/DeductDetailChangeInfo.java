package com.meituan.android.payaccount.deductpay.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The answer to changing the card of a deduction; its result is "true" when it was changed.
 */
@JsonBean
public class DeductDetailChangeInfo implements Serializable {
    private static final long serialVersionUID = 1945579177880186879L;
    private String result;

    public String getResult() {
        return result;
    }
}
