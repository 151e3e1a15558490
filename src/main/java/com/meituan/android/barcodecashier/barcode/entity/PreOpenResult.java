package com.meituan.android.barcodecashier.barcode.entity;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The answer to opening a pay type for the bar code: what comes first ("cashier_open_pay_code",
 * "cashier_need_bind_card", "cashier_need_verify_paypass") and the password check's link.
 */
@JsonBean
public class PreOpenResult implements Serializable {
    private static final long serialVersionUID = -5283380317734616130L;
    private String action;
    private String verifyUrl;

    public String getAction() {
        return action;
    }

    public String getVerifyUrl() {
        return verifyUrl;
    }
}
