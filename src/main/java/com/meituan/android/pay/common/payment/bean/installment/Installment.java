package com.meituan.android.pay.common.payment.bean.installment;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * JSON bean of the installments a payment offers: its periods, one of them selected.
 * Key guessed from the getter.
 */
@JsonBean
public class Installment implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("period_list")
    private List<Period> periodList;

    public List<Period> getPeriodList() {
        return periodList;
    }
}
