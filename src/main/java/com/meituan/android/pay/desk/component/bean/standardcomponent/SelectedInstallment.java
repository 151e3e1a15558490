package com.meituan.android.pay.desk.component.bean.standardcomponent;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.pay.common.payment.bean.installment.Period;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * JSON bean of the installment chosen for the desk's pay: its period and its kind (100003: one item of a
 * several-item order). Keys guessed from the getters.
 */
@JsonBean
public class SelectedInstallment implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("period")
    private Period period;
    @SerializedName("installment_type")
    private int installmentType;

    public Period getPeriod() {
        return period;
    }

    public int getInstallmentType() {
        return installmentType;
    }
}
