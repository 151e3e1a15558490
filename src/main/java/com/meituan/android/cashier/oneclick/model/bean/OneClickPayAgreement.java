package com.meituan.android.cashier.oneclick.model.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * JSON bean of an agreement link shown in the one-click pay guide dialog.
 */
@JsonBean
public class OneClickPayAgreement implements Serializable {
    private static final long serialVersionUID = 2849963710287416307L;
}
