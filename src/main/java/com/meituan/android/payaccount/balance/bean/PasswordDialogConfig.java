package com.meituan.android.payaccount.balance.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * What the withdrawal's password step shows and sends: the amount's text, and the withdrawal's
 * token, trade number and card (number and bank code) that its requests carry.
 */
@JsonBean
public class PasswordDialogConfig implements Serializable {
    private static final long serialVersionUID = 7395127390517231164L;
    private String priceText;
    private String token;
    private String tradeNo;
    private String cardNo;
    private String bankCode;

    public String getPriceText() {
        return priceText;
    }

    public String getToken() {
        return token;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getBankCode() {
        return bankCode;
    }
}
