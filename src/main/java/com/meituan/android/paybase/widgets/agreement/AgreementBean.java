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
    @SerializedName("can_check")
    private boolean canCheck;

    public String getAgreementPrefix() {
        return agreementPrefix;
    }

    public String getAgreementName() {
        return agreementName;
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }

    public void setAgreementPrefix(String agreementPrefix) {
        this.agreementPrefix = agreementPrefix;
    }

    public void setName(String agreementName) {
        this.agreementName = agreementName;
    }

    public void setUrl(String agreementUrl) {
        this.agreementUrl = agreementUrl;
    }

    /**
     * Whether the row offers a check box to agree with (false: the agreement is only shown).
     */
    public boolean isCanCheck() {
        return canCheck;
    }

    public void setCanCheck(boolean canCheck) {
        this.canCheck = canCheck;
    }
}
