package com.meituan.android.pay.model.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * JSON bean of the bank card behind a payment: the card's id on the pay host and its name's ending.
 */
@JsonBean
public class CardInfo implements Serializable {
    private static final long serialVersionUID = 6214739043518265412L;
    private String bankCard;
    /** What a card's name is followed by (its last digits). */
    private String nameExt;

    public String getBankCard() {
        return bankCard;
    }

    public String getNameExt() {
        return nameExt;
    }
}
