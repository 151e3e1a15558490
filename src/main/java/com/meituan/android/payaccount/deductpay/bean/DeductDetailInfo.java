package com.meituan.android.payaccount.deductpay.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * One deduction's detail: its name, the time it was opened, its type (1: a fixed pay mode, 2: a pay mode the user may change) and the text of its pay mode.
 */
@JsonBean
public class DeductDetailInfo implements Serializable {
    private static final long serialVersionUID = 2715182494309838085L;
    private String deductName;
    private String openTime;
    private int type;
    private String payModeText;

    public String getDeductName() {
        return deductName;
    }

    public String getOpenTime() {
        return openTime;
    }

    public int getType() {
        return type;
    }

    public String getPayModeText() {
        return payModeText;
    }
}
