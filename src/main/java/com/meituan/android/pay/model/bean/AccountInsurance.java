package com.meituan.android.pay.model.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The account insurance banner of the card list: its text and icon.
 */
@JsonBean
public class AccountInsurance implements Serializable {
    private static final long serialVersionUID = 5127133599693584940L;
    private String text;
    private String icon;

    public String getText() {
        return text;
    }

    public String getIcon() {
        return icon;
    }
}
