package com.meituan.android.cashier.model.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * JSON bean of a pop-up window that the cashier shows before or after paying (guides, retain offers).
 */
@JsonBean
public class CashierPopWindowBean implements Serializable {
    private static final long serialVersionUID = -4263171035402288197L;
}
