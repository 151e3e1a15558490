package com.meituan.android.cashier.model.params;

import java.io.Serializable;

/**
 * The parameters of one pay request of the standard cashier, handed from screen to screen (under
 * "pay_params") until the request is sent.
 */
public class PayParams implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    public String tradeNo;
    public String payToken;
    public String payType;
    public String cashierType;
    public String bankCard;
    public String smsCode;
    public String payPassword;
    public String payTypeId;
    public String bankType;
    public float payMoney;
    public String campaignId;
    public String couponCode;
    public boolean canUseNoPwdPay;
    /** 1 when the pay amount changed with the payment picked in the bank dialog. */
    public int moneyChanged;
    public int fromSelectBankCard;
    public String privilegeId;
    public int period;
    public String combineType;
    public String upsepayType;
    /** The points switch of each bank card, as a JSON object of card to 1 (on) or 0 (off). */
    public String pointSwitches;

    @Override
    public PayParams clone() {
        try {
            return (PayParams) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
