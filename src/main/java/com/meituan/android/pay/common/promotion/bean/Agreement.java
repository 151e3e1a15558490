package com.meituan.android.pay.common.promotion.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * An agreement the pay asks the user to accept: the words before it, its name and its page.
 */
@JsonBean
public class Agreement implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("agreement_prefix")
    private String agreementPrefix;
    @SerializedName("name")
    private String name;
    @SerializedName("url")
    private String url;

    public String getAgreementPrefix() {
        return agreementPrefix;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    /** Whether the user ticked the agreement (an update agreement of credit pay); key guessed. */
    @SerializedName("is_checked")
    private boolean isChecked;

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
