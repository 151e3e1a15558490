package com.meituan.android.pay.common.payment.bean.installment;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * JSON bean of one installment choice of a payment (credit pay): its number of periods.
 */
@JsonBean
public class Period implements Serializable {
    private static final long serialVersionUID = 1L;

    private int period;

    public int getPeriod() {
        return period;
    }
}
