package com.meituan.android.cashier.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * One cashier of the router's ordered scope list: the cashier type that the order goes to.
 */
@JsonBean
public class CashierScopeBean implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("dest_cashier")
    private String destCashier;

    public String getDestCashier() {
        return destCashier;
    }
}
