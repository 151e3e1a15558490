/*
 * Holds the data for half-page payment verification. Gson fills the four public fields from the
 * snake_case keys named in their @SerializedName annotations, and the getters and setters read or
 * replace those fields directly. toString writes the same fields back out as JSON, so the
 * annotated keys also set the logged format. Because the class implements PaymentData and
 * Serializable and fixes its serialVersionUID, it can be passed wherever those types are expected.
 */
package com.meituan.android.pay.desk.component.bean.precomponent;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.pay.common.payment.data.PaymentData;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class HalfPagePayVerify implements PaymentData, Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long serialVersionUID = -1697543117236681785L;

    @SerializedName("launch_url")
    public String launchUrl;

    @SerializedName("prompt_info")
    public HalfPagePromptInfo promptInfo;

    @SerializedName("verify_info")
    public VerifyInfo verifyInfo;

    @SerializedName("pay_guide")
    public PayGuide payGuide;

    public String getLaunchUrl() {
        return launchUrl;
    }

    public void setLaunchUrl(String launchUrl) {
        this.launchUrl = launchUrl;
    }

    public HalfPagePromptInfo getPromptInfo() {
        return promptInfo;
    }

    public void setPromptInfo(HalfPagePromptInfo promptInfo) {
        this.promptInfo = promptInfo;
    }

    public VerifyInfo getVerifyInfo() {
        return verifyInfo;
    }

    public void setVerifyInfo(VerifyInfo verifyInfo) {
        this.verifyInfo = verifyInfo;
    }

    public PayGuide getPayGuide() {
        return payGuide;
    }

    public void setPayGuide(PayGuide payGuide) {
        this.payGuide = payGuide;
    }

    @Override
    @NonNull
    public String toString() {
        // Builds a new Gson on every call, so each toString does a full serialization. Under
        // Gson's default settings, fields that are null are left out of the output.
        return new Gson().toJson(this);
    }
}
