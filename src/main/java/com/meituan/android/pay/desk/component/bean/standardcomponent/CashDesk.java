package com.meituan.android.pay.desk.component.bean.standardcomponent;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.pay.common.payment.bean.RepayHelp;
import com.meituan.android.pay.common.payment.data.PaymentDesk;
import com.meituan.android.pay.common.promotion.bean.Agreement;
import com.meituan.android.paybase.utils.JsonBean;

/**
 * The cash desk, a payment desk with the agreement shown under it and how its credit pay is paid back.
 */
@JsonBean
public class CashDesk extends PaymentDesk {
    private static final long serialVersionUID = 1L;

    @SerializedName("agreement")
    private Agreement agreement;
    @SerializedName("repay_help")
    private RepayHelp repayHelp;

    public Agreement getAgreement() {
        return agreement;
    }

    public RepayHelp getRepayHelp() {
        return repayHelp;
    }
}
