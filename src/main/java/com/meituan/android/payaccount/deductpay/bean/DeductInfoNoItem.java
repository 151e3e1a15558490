package com.meituan.android.payaccount.deductpay.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The placeholder of the deductions page when the user has no deduction: an icon and a text.
 */
@JsonBean
public class DeductInfoNoItem implements Serializable {
    private static final long serialVersionUID = -153790037400606012L;
    private String icon;
    private String text;

    public String getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }
}
