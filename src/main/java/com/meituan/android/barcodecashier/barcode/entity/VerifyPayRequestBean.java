/*
 * Mutable holder filled through its setters and read through its getters;
 * BarcodeRequestMapper.toVerifyPayParams turns each field into a form field of the same name in
 * snake case (tradeno, callback_url, paycode_token, pay_token, verify_token, pay_type,
 * paycode_qtoken, bank_card). Unlike the bar-code entities beside it, it carries no JsonBean mark
 * and is not Serializable.
 */
package com.meituan.android.barcodecashier.barcode.entity;

/**
 * What a bar-code order that asked for verification is paid on with: the order's trade number and
 * tokens, the verification's token, the pay type and card, and the page to call back.
 */
public class VerifyPayRequestBean {
    /**
     * Every field starts null; a field that is still null or set to "" when the mapper runs is
     * left out of the request rather than sent empty.
     */
    private String tradeno;
    private String callbackUrl;
    private String paycodeToken;
    private String payToken;
    private String verifyToken;
    private String payType;
    private String paycodeQtoken;
    private String bankCard;

    public String getTradeno() {
        return tradeno;
    }

    public void setTradeno(String tradeno) {
        this.tradeno = tradeno;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public String getPaycodeToken() {
        return paycodeToken;
    }

    public void setPaycodeToken(String paycodeToken) {
        this.paycodeToken = paycodeToken;
    }

    public String getPayToken() {
        return payToken;
    }

    public void setPayToken(String payToken) {
        this.payToken = payToken;
    }

    public String getVerifyToken() {
        return verifyToken;
    }

    public void setVerifyToken(String verifyToken) {
        this.verifyToken = verifyToken;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPaycodeQtoken() {
        return paycodeQtoken;
    }

    public void setPaycodeQtoken(String paycodeQtoken) {
        this.paycodeQtoken = paycodeQtoken;
    }

    public String getBankCard() {
        return bankCard;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }
}
