package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * One field of a bind-card page (card number, holder's name...): its key in the submit, the value
 * it starts with, whether it can be edited, and how it shows.
 */
@JsonBean
public class BankFactor implements Serializable {

    private static final long serialVersionUID = -3517860326591733920L;

    @SerializedName("factor_key")
    private String factorKey;
    @SerializedName("default_value")
    private String defaultValue;
    @SerializedName("editable")
    private boolean editable = true;
    @SerializedName("display")
    private Display display;
    /** Where a card number's first six digits are sent to learn the card's bank (a card bin tip). */
    @SerializedName("cardbin_url")
    private String cardBinUrl;

    public String getFactorKey() {
        return factorKey;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public boolean isEditable() {
        return editable;
    }

    public Display getDisplay() {
        return display;
    }

    public String getCardBinUrl() {
        return cardBinUrl;
    }
}
