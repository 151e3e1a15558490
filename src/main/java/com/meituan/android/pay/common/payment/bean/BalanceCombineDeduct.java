package com.meituan.android.pay.common.payment.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.pay.common.payment.data.DeductionSwitch;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * JSON bean of the desk's switch that pays part of the order with the balance: its name, whether it is on
 * and the balance there is. Keys guessed from the getters.
 */
@JsonBean
public class BalanceCombineDeduct implements DeductionSwitch, Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("deduct_name")
    private String deductName;
    @SerializedName("switch_on")
    private boolean switchOn;
    @SerializedName("balance")
    private float balance;

    @Override
    public String getDeductName() {
        return deductName;
    }

    @Override
    public boolean isSwitchOn() {
        return switchOn;
    }

    public float getBalance() {
        return balance;
    }
}
