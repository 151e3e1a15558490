package com.meituan.android.cashier.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The payment that a detainment (retain) dialog submits: its pay type and, for a card, the bank
 * type.
 */
@JsonBean
public class SubmitData implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("pay_type")
    private String payType;
    @SerializedName("bank_type")
    private String bankType;

    public String getPayType() {
        return payType;
    }

    public String getBankType() {
        return bankType;
    }
}
