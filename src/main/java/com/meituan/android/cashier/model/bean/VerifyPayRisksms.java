/*
 * Holds what a risk SMS verification page shows and needs, as Gson parses it from the
 * verify_pay_risksms block of a PageInfo. That covers the page title, tip and body text, the
 * button text, the URL read from smscode_url and a string map from outer_params. The accessors
 * only read or replace fields, and absent keys leave them null.
 */
package com.meituan.android.cashier.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.HashMap;

@JsonBean
public class VerifyPayRisksms implements Serializable {
    /**
     * Robust hook that PatchProxy checks in the constructor.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = -5187510021485730880L;
    @SerializedName("button_text")
    private String buttonText;
    /**
     * Because the field is declared as a HashMap, Gson builds a HashMap of string pairs here.
     */
    @SerializedName("outer_params")
    private HashMap<String, String> outerParams;
    @SerializedName("page_text")
    private String pageText;
    @SerializedName("page_tip")
    private String pageTip;
    @SerializedName("page_title")
    private String pageTitle;
    /**
     * The annotation, not the field name, decides the key: smscode_url fills riskSmscodeUrl.
     */
    @SerializedName("smscode_url")
    private String riskSmscodeUrl;

    public VerifyPayRisksms() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4c3f0aedbc4aa5641750780750c3d132", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4c3f0aedbc4aa5641750780750c3d132", new Class[0], Void.TYPE);
        }
    }

    public String getPageText() {
        return this.pageText;
    }

    public void setPageText(String pageText) {
        this.pageText = pageText;
    }

    public String getPageTip() {
        return this.pageTip;
    }

    public void setPageTip(String pageTip) {
        this.pageTip = pageTip;
    }

    public String getPageTitle() {
        return this.pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public String getButtonText() {
        return this.buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getRiskSmscodeUrl() {
        return this.riskSmscodeUrl;
    }

    public void setRiskSmscodeUrl(String riskSmscodeUrl) {
        this.riskSmscodeUrl = riskSmscodeUrl;
    }

    /**
     * Returns the held map itself, so the caller's edits change this object's outerParams.
     */
    public HashMap<String, String> getOuterParams() {
        return this.outerParams;
    }

    public void setOuterParams(HashMap<String, String> outerParams) {
        this.outerParams = outerParams;
    }
}
