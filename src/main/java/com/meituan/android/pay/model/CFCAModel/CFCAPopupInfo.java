/*
 * Gson data model for five popup strings: a title, a tip, an agreement URL and two button labels.
 * Each is read from the snake_case JSON key named in its SerializedName annotation. It is
 * Serializable with a fixed version id, so copies written with this id can be read back.
 */
package com.meituan.android.pay.model.CFCAModel;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class CFCAPopupInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Changing this id makes instances serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    public static final long serialVersionUID = -208665284482316549L;
    /**
     * Gson matches on the annotation's key, so a field can be renamed freely, while changing the
     * key stops existing JSON from filling it.
     */
    @SerializedName("page_title")
    public String pageTitle;

    @SerializedName("page_tip")
    public String pageTip;

    @SerializedName("digi_cert_agreement_url")
    public String certAgreementUrl;

    @SerializedName("main_button")
    public String mainButton;

    @SerializedName("minor_button")
    public String minorButton;

    public String getCertAgreementUrl() {
        return certAgreementUrl;
    }

    public String getMainButton() {
        return mainButton;
    }

    public String getMinorButton() {
        return minorButton;
    }

    public String getPageTip() {
        return pageTip;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setCertAgreementUrl(String certAgreementUrl) {
        this.certAgreementUrl = certAgreementUrl;
    }

    public void setMainButton(String mainButton) {
        this.mainButton = mainButton;
    }

    public void setMinorButton(String minorButton) {
        this.minorButton = minorButton;
    }

    public void setPageTip(String pageTip) {
        this.pageTip = pageTip;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }
}
