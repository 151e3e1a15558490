package com.meituan.android.payaccount.deductpay.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The answer to closing a deduction; its result is "true" when it was closed.
 */
@JsonBean
public class DeductDetailCloseInfo implements Serializable {
    private static final long serialVersionUID = 924967093972618316L;
    private String result;

    public String getResult() {
        return result;
    }
}
