package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.pay.common.payment.bean.Payment;
import com.meituan.android.pay.desk.component.bean.balanceinsufficientguide.AlertPage;
import com.meituan.android.pay.desk.component.bean.standardcomponent.VerifyPageInfo;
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

    /** How many wrong passwords the pay has had, in the answer to a wrong one. */
    @SerializedName("password_error_count")
    private int passwordErrorCount;

    /** The card's other verify type (a {@code VerifyType} code), offered after wrong passwords. */
    @SerializedName("other_verify_type")
    private int otherVerifyType;

    @SerializedName("verify_page_info")
    private VerifyPageInfo verifyPageInfo;

    /** The texts of the password page, when the step asks for the pay password. */
    @SerializedName("check_pay_password_info")
    private CheckPayPassword checkPayPasswordInfo;

    /** The ask to set the pay password first. */
    @SerializedName("password_process_info")
    private SetPasswordProcessInfo passwordProcessInfo;

    /** The dialog asking to update the card's details before its fields are asked again. */
    @SerializedName("card_update_alert")
    private AlertPage cardUpdateAlert;

    /** The fields page stands in place of the one shown (the same step asked again). */
    @SerializedName("need_refresh")
    private boolean needRefresh;

    /** The cards to choose from, each with the url its choice is sent to. */
    @SerializedName("banks")
    private List<Payment> banks;

    /** The points the pay may be reduced by, offered before it goes on. */
    @SerializedName("point_label")
    private PointLabel pointLabel;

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

    public int getPasswordErrorCount() {
        return passwordErrorCount;
    }

    public int getOtherVerifyType() {
        return otherVerifyType;
    }

    public VerifyPageInfo getVerifyPageInfo() {
        return verifyPageInfo;
    }

    public CheckPayPassword getCheckPayPasswordInfo() {
        return checkPayPasswordInfo;
    }

    public SetPasswordProcessInfo getPasswordProcessInfo() {
        return passwordProcessInfo;
    }

    public AlertPage getCardUpdateAlert() {
        return cardUpdateAlert;
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public List<Payment> getBanks() {
        return banks;
    }

    public PointLabel getPointLabel() {
        return pointLabel;
    }
}
