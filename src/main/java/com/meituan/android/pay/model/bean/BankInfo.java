package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.pay.model.CFCAModel.CFCAPopupInfo;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;
import java.util.List;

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

    @SerializedName("button_text")
    private String buttonText;

    @SerializedName("support_banks")
    private BankLimit supportBanks;

    /** The bind-card page's fields, in groups. */
    @SerializedName("factors")
    private List<List<BankFactor>> factors;

    @SerializedName("foreign_card_guide")
    private ForeignCardGuide foreignCardGuide;

    /** A card the server could not tell from its number: the page to submit to instead. */
    @SerializedName("card_bin_fail")
    private BankInfo cardBinFail;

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

    public String getButtonText() {
        return buttonText;
    }

    public BankLimit getSupportBanks() {
        return supportBanks;
    }

    public List<List<BankFactor>> getFactors() {
        return factors;
    }

    public ForeignCardGuide getForeignCardGuide() {
        return foreignCardGuide;
    }

    public BankInfo getCardBinFail() {
        return cardBinFail;
    }
}
