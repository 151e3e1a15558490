package com.meituan.android.payaccount.balance.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The balance page: the amount, which of the deposit and withdraw buttons show (flag 1), the
 * help text at the bottom with its link, and the link of the balance's details.
 */
@JsonBean
public class BalancePage implements Serializable {
    private static final long serialVersionUID = 2250947216437061758L;
    private String amount;
    private int depositButtonFlag;
    private int withdrawButtonFlag;
    private String bottomText;
    private String bottomLink;
    private String balanceDetailLink;

    public String getAmount() {
        return amount;
    }

    public int getDepositButtonFlag() {
        return depositButtonFlag;
    }

    public int getWithdrawButtonFlag() {
        return withdrawButtonFlag;
    }

    public String getBottomText() {
        return bottomText;
    }

    public String getBottomLink() {
        return bottomLink;
    }

    public String getBalanceDetailLink() {
        return balanceDetailLink;
    }
}
