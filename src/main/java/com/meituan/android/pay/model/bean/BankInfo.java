package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.pay.model.CFCAModel.CFCAPopupInfo;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * JSON bean of the bank card chosen on the pay pages; it travels in PasswordInfo and the bank
 * selection callbacks.
 */
@JsonBean
public class BankInfo implements Serializable {
    private static final long serialVersionUID = 4460282546186618403L;

    @SerializedName("submit_url")
    private String submitUrl;

    @SerializedName("nopasswordpay")
    private NoPasswordPay noPasswordPay;

    @SerializedName("is_payed")
    private boolean payed;

    @SerializedName("cfca_popup_info")
    private CFCAPopupInfo cfcaPopupInfo;

    public String getSubmitUrl() {
        return submitUrl;
    }

    public NoPasswordPay getNoPasswordPay() {
        return noPasswordPay;
    }

    public boolean isPayed() {
        return payed;
    }

    public CFCAPopupInfo getCfcaPopupInfo() {
        return cfcaPopupInfo;
    }
}
