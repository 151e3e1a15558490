package com.meituan.android.cashier.model.params;

import java.io.Serializable;

/**
 * The parameters of one pay request of the standard cashier, handed from screen to screen (under
 * "pay_params") until the request is sent.
 */
public class PayParams implements Serializable {
    private static final long serialVersionUID = 1L;

    public String tradeNo;
    public String payToken;
    public String payType;
    public String cashierType;
    public String bankCard;
    public String smsCode;
    public String payPassword;
}
