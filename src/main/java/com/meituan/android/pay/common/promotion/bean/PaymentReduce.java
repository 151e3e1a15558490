package com.meituan.android.pay.common.promotion.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.pay.model.bean.ReduceInfo;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The reduction a payment gets, with the part that does not come from the balance.
 */
@JsonBean
public class PaymentReduce implements Serializable {

    private static final long serialVersionUID = 6702526317934218848L;

    @SerializedName("no_balance_reduce_info")
    private ReduceInfo noBalanceReduceInfo;

    public ReduceInfo getNoBalanceReduceInfo() {
        return noBalanceReduceInfo;
    }

    /** The most the reduction without the balance takes off; 0 without one. */
    public float getReduceMoneyWithoutBalance() {
        return noBalanceReduceInfo == null ? 0 : noBalanceReduceInfo.getOrderMaxReduceMoney();
    }
}
