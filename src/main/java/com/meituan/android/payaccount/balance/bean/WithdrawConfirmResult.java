/*
 * Holds a withdrawal-confirmation reply that Gson fills through the @SerializedName keys; the
 * class is also Serializable. Besides plain accessors, getVerifySmsPageConfig turns the SMS code
 * URL, submit URL, page title and phone number into the configuration for the SMS-verification
 * page.
 */
package com.meituan.android.payaccount.balance.bean;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.payaccount.PayAccountResources;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

@JsonBean
public class WithdrawConfirmResult implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A fixed serialVersionUID keeps serialized instances readable across builds as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = -3724381624541506656L;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("page_title")
    private String pageTitle;
    private String resultUrl;
    @SerializedName("smscode_url")
    private String smscodeUrl;
    @SerializedName("submit_url")
    private String submitUrl;

    public WithdrawConfirmResult() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "65d14889aab3ff558446951fc1dc0925", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "65d14889aab3ff558446951fc1dc0925", new Class[0], Void.TYPE);
        }
    }

    public String getResultUrl() {
        return this.resultUrl;
    }

    public void setResultUrl(String str) {
        this.resultUrl = str;
    }

    public String getPageTitle() {
        return this.pageTitle;
    }

    public void setPageTitle(String str) {
        this.pageTitle = str;
    }

    public String getMobile() {
        return this.mobile;
    }

    public void setMobile(String str) {
        this.mobile = str;
    }

    public String getSmscodeUrl() {
        return this.smscodeUrl;
    }

    public void setSmscodeUrl(String str) {
        this.smscodeUrl = str;
    }

    public String getSubmitUrl() {
        return this.submitUrl;
    }

    public void setSubmitUrl(String str) {
        this.submitUrl = str;
    }

    /**
     * Builds a fresh config on each call. The phone number is not copied as a field of its own; it
     * only appears inside the page tip. The context is needed just to load the tip's format
     * string.
     */
    public WithdrawVerifySmsPageConfig getVerifySmsPageConfig(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "536e70907c93f29ca2d87dac03aec308", 4611686018427387904L, new Class[]{Context.class}, WithdrawVerifySmsPageConfig.class)) {
            return (WithdrawVerifySmsPageConfig) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "536e70907c93f29ca2d87dac03aec308", new Class[]{Context.class}, WithdrawVerifySmsPageConfig.class);
        }
        WithdrawVerifySmsPageConfig withdrawVerifySmsPageConfig = new WithdrawVerifySmsPageConfig();
        withdrawVerifySmsPageConfig.setSmscodeUrl(this.smscodeUrl);
        withdrawVerifySmsPageConfig.setSubmitUrl(this.submitUrl);
        withdrawVerifySmsPageConfig.setPageTitle(this.pageTitle);
        // The localized payaccount_withdraw_verify_sms_tip resource supplies the format, and
        // mobile is its only argument.
        withdrawVerifySmsPageConfig.setPageTip(String.format(context.getString(PayAccountResources.StringRes.payaccount_withdraw_verify_sms_tip), this.mobile));
        return withdrawVerifySmsPageConfig;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "065101c257d5d39dbc6a515e28c4053f", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "065101c257d5d39dbc6a515e28c4053f", new Class[0], String.class);
        }
        // Prints all five fields, including the phone number, so logging this object also logs the
        // number.
        return "WithdrawConfirmResult{resultUrl='" + this.resultUrl + "', pageTitle='" + this.pageTitle + "', mobile='" + this.mobile + "', smscodeUrl='" + this.smscodeUrl + "', submitUrl='" + this.submitUrl + "'}";
    }
}
