package com.meituan.android.payaccount.balance.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * What the withdrawal's password step shows and sends: the amount's text, and the withdrawal's
 * token, trade number and card (number and bank code) that its requests carry. The withdraw
 * screen fills it: the amount is the shown text, the withdrawal number the trade number, the bank
 * card the card number; the rate is kept with it.
 */
@JsonBean
public class PasswordDialogConfig implements Serializable {
    private static final long serialVersionUID = 7395127390517231164L;
    private String priceText;
    private String token;
    private String tradeNo;
    private String cardNo;
    private String bankCode;
    private String rate;

    public void setAmount(String amount) {
        this.priceText = amount;
    }

    public void setBankCard(String bankCard) {
        this.cardNo = bankCard;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setWithdrawNo(String withdrawNo) {
        this.tradeNo = withdrawNo;
    }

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
