package com.meituan.android.cashier.model.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * JSON bean of the standard cashier's data (the order, its payments and pop-ups) that the cashier
 * router hands to the screen hosting the cashier.
 */
@JsonBean
public class Cashier implements Serializable {
    private static final long serialVersionUID = 1L;
}
