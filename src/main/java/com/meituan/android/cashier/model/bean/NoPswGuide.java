package com.meituan.android.cashier.model.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The flash pay's guide to paying without a password. No screen in the build reads its fields.
 */
@JsonBean
public class NoPswGuide implements Serializable {

    private static final long serialVersionUID = 1L;
}
