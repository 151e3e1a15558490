package com.meituan.android.barcodecashier.barcode.entity;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The state of a bar-code order as the query answers it: what the screen does next ("success",
 * "waiting", "verify", "toThirdPay", "fail"...), the order's tokens and links, and the error of a
 * failed one.
 */
@JsonBean
public class OrderState implements Serializable {
    private static final long serialVersionUID = -2470336019416584077L;
    private String action;
    private String tradeNo;
    private String payType;
    private String payToken;
    private String paycodeToken;
    private String paycodeQtoken;
    private String callbackUrl;
    private String verifyUrl;
    private String url;
    private BarcodeError error;

    public String getAction() {
        return action;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getPayType() {
        return payType;
    }

    public String getPayToken() {
        return payToken;
    }

    public String getPaycodeToken() {
        return paycodeToken;
    }

    public String getPaycodeQtoken() {
        return paycodeQtoken;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public String getVerifyUrl() {
        return verifyUrl;
    }

    public String getUrl() {
        return url;
    }

    public BarcodeError getError() {
        return error;
    }
}
