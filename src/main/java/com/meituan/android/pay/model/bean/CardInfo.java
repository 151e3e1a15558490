package com.meituan.android.pay.model.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * JSON bean of the bank card behind a payment: the card's id on the pay host.
 */
@JsonBean
public class CardInfo implements Serializable {
    private static final long serialVersionUID = 6214739043518265412L;
    private String bankCard;

    public String getBankCard() {
        return bankCard;
    }
}
