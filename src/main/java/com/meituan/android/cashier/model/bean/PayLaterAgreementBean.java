/*
 * Holds one agreement's shown name and link page, filled by Gson from the snake_case JSON keys or
 * by its setters, and kept Serializable so it can travel inside PayLaterPopDetailInfoBean's
 * agreement list.
 */
package com.meituan.android.cashier.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * One agreement of the pay-later offer: its name as shown and the page it links to.
 */
@JsonBean
public class PayLaterAgreementBean implements Serializable {
    private static final long serialVersionUID = 2264051360137421301L;
    /**
     * The JSON key, not the field name, decides what Gson reads, so renaming the field alone is
     * harmless.
     */
    @SerializedName("agreement_name")
    private String agreementName;
    @SerializedName("agreement_link")
    private String agreementLink;

    public String getAgreementName() {
        return agreementName;
    }

    public void setAgreementName(String agreementName) {
        this.agreementName = agreementName;
    }

    public String getAgreementLink() {
        return agreementLink;
    }

    public void setAgreementLink(String agreementLink) {
        this.agreementLink = agreementLink;
    }
}
