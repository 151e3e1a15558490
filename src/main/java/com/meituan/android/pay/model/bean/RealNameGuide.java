/*
 * Holds the settings of a real-name guide page as parsed from JSON, with snake_case keys mapped to
 * fields by @SerializedName. The settings are an agreement link and name, button and page texts, a
 * submit URL, an auto-submit switch and a nested ConfirmDialog. Each accessor reads or writes its
 * field directly, so the object is a plain container whose contents come wholly from the response.
 */
package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

@JsonBean
public class RealNameGuide implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = 656676919398572970L;

    /**
     * The annotation strings must match the JSON keys exactly. Renaming a Java field is harmless,
     * but changing an annotation string stops that value from being read.
     */
    @SerializedName("agreement_url")
    private String agreementUrl;
    @SerializedName("agreement_name")
    private String agreementName;
    /**
     * A primitive, so a missing auto_submit key leaves it false.
     */
    @SerializedName("auto_submit")
    private boolean autoSubmit;
    @SerializedName("button_text")
    private String buttonText;
    @SerializedName("page_tip")
    private String pageTip;
    @SerializedName("page_title")
    private String pageTitle;
    @SerializedName("submit_url")
    private String submitUrl;
    /**
     * Read from the nested confirm_window object and null when that object is absent.
     * ConfirmDialog must be serializable for Java serialization of this bean to succeed.
     */
    @SerializedName("confirm_window")
    private ConfirmDialog confirmDialog;

    public RealNameGuide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ac7a9f8fb19e2b8400ac6a42cf708093", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ac7a9f8fb19e2b8400ac6a42cf708093", new Class[0], Void.TYPE);
        }
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }

    public void setAgreementUrl(String agreementUrl) {
        this.agreementUrl = agreementUrl;
    }

    public String getAgreementName() {
        return agreementName;
    }

    public void setAgreementName(String agreementName) {
        this.agreementName = agreementName;
    }

    public boolean isAutoSubmit() {
        return autoSubmit;
    }

    public void setAutoSubmit(boolean autoSubmit) {
        this.autoSubmit = autoSubmit;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getPageTip() {
        return pageTip;
    }

    public void setPageTip(String pageTip) {
        this.pageTip = pageTip;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public String getSubmitUrl() {
        return submitUrl;
    }

    public void setSubmitUrl(String submitUrl) {
        this.submitUrl = submitUrl;
    }

    public ConfirmDialog getConfirmDialog() {
        return confirmDialog;
    }

    public void setConfirmDialog(ConfirmDialog confirmDialog) {
        this.confirmDialog = confirmDialog;
    }
}
