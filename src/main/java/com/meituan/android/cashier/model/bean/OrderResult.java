package com.meituan.android.cashier.model.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The cashier's answer to an order query after a channel payment: whether the order has its pay
 * result (JSON name "result", a guess from the getter).
 */
@JsonBean
public class OrderResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean result;

    public boolean isResult() {
        return result;
    }
}
