package com.meituan.android.pay.model.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * JSON bean of the bank card chosen on the pay pages; it travels in PasswordInfo and the bank
 * selection callbacks.
 */
@JsonBean
public class BankInfo implements Serializable {
    private static final long serialVersionUID = 4460282546186618403L;
}
