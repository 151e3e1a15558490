package com.meituan.android.pay.common.payment.bean;

import java.io.Serializable;

/**
 * The discount a deduction (the balance combined with the payment) gives: the amount it takes off.
 */
public class DeductSwitchDiscount implements Serializable {
    private static final long serialVersionUID = 1L;

    private float reduce;

    public float getReduce() {
        return reduce;
    }

    public void setReduce(float reduce) {
        this.reduce = reduce;
    }
}
