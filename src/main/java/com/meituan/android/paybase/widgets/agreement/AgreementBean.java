package com.meituan.android.paybase.widgets.agreement;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * JSON bean of an agreement that a pay row shows: the text before it, its name and its link.
 */
@JsonBean
public class AgreementBean implements Serializable {
    private static final long serialVersionUID = -2950452817377162937L;

    @SerializedName("agreement_prefix")
    private String agreementPrefix;
    @SerializedName("agreement_name")
    private String agreementName;
    @SerializedName("agreement_url")
    private String agreementUrl;

    public String getAgreementPrefix() {
        return agreementPrefix;
    }

    public String getAgreementName() {
        return agreementName;
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }
}
