package com.meituan.android.cashier.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * JSON bean of an installment payment's state: the period chosen and whether the user still has
 * to open installment pay.
 */
@JsonBean
public class Installment implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("selected_period")
    private int selectedPeriod;
    @SerializedName("need_open")
    private boolean needOpen;

    public int getSelectedPeriod() {
        return selectedPeriod;
    }

    public boolean needOpenInstallmentPay() {
        return needOpen;
    }
}
