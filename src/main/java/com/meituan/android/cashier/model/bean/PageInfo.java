/*
 * Describes one page as Gson parses it from JSON. It carries display strings (title, tip, text,
 * password_tip), a numeric id, a campaign id, a flashpay_end flag and a label list. It also holds
 * nested blocks for fingerprint pay, password verification and risk SMS verification. FlashPay
 * holds two of these, for the current page and the next page. Apart from getLabel, every accessor
 * only reads or replaces a field; getLabel runs a list check before it returns the list.
 */
package com.meituan.android.cashier.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.fingerprint.bean.FingerprintPayResponse;
import com.meituan.android.paybase.utils.ConfirmClickFactory;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.android.paybase.widgets.label.Label;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.List;

@JsonBean
public class PageInfo implements Serializable {
    /**
     * Robust hook that PatchProxy consults in both the constructor and getLabel.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = -5509133774708745590L;
    @SerializedName("campaign_id")
    private String campaignId;
    /**
     * Filled from the key fingerprintpay with the paybase FingerprintPayResponse type; it stays
     * null when the key is absent.
     */
    @SerializedName("fingerprintpay")
    private FingerprintPayResponse fingerprintPayResponse;
    /**
     * A primitive boolean, so when flashpay_end is missing it reads as false.
     */
    @SerializedName("flashpay_end")
    private boolean flashpayEnd;
    /**
     * A primitive int, so an absent id reads as 0 and cannot be told apart from a real 0.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("label")
    private List<Label> label;
    /**
     * The key verify_pay_password fills a PasswordConfiguration, whose page strings are separate
     * from passwordTip below.
     */
    @SerializedName("verify_pay_password")
    private PasswordConfiguration passwordConfiguration;
    @SerializedName("password_tip")
    private String passwordTip;
    @SerializedName("text")
    private String text;
    @SerializedName("tip")
    private String tip;
    @SerializedName("title")
    private String title;
    /**
     * Filled from verify_pay_risksms; it is null when the page carries no risk SMS block.
     */
    @SerializedName("verify_pay_risksms")
    private VerifyPayRisksms verifyPayRisksms;

    public PageInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dc451801311b9208131e8e3655886594", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dc451801311b9208131e8e3655886594", new Class[0], Void.TYPE);
        }
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTip() {
        return this.tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * If a patch is registered, its List is returned in place of the code below. Otherwise the
     * stored list is passed to ConfirmClickFactory.checkList, and the field is returned
     * afterwards. This check runs on every call, while Gson and setLabel set the field without it.
     */
    public List<Label> getLabel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ae11acbdc295765191a07afc4c685676", 4611686018427387904L, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ae11acbdc295765191a07afc4c685676", new Class[0], List.class);
        }
        ConfirmClickFactory.checkList(this.label);
        return this.label;
    }

    public void setLabel(List<Label> label) {
        this.label = label;
    }

    public PasswordConfiguration getPasswordConfiguration() {
        return this.passwordConfiguration;
    }

    public void setPasswordConfiguration(PasswordConfiguration passwordConfiguration) {
        this.passwordConfiguration = passwordConfiguration;
    }

    public VerifyPayRisksms getVerifyPayRisksms() {
        return this.verifyPayRisksms;
    }

    public void setVerifyPayRisksms(VerifyPayRisksms verifyPayRisksms) {
        this.verifyPayRisksms = verifyPayRisksms;
    }

    public boolean isFlashpayEnd() {
        return this.flashpayEnd;
    }

    public void setFlashpayEnd(boolean flashpayEnd) {
        this.flashpayEnd = flashpayEnd;
    }

    public String getCampaignId() {
        return this.campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public FingerprintPayResponse getFingerprintPayResponse() {
        return this.fingerprintPayResponse;
    }

    public void setFingerprintPayResponse(FingerprintPayResponse fingerprintPayResponse) {
        this.fingerprintPayResponse = fingerprintPayResponse;
    }

    public String getPasswordTip() {
        return this.passwordTip;
    }

    public void setPasswordTip(String passwordTip) {
        this.passwordTip = passwordTip;
    }
}
