/*
 * Gson-mapped texts and an icon URL shown with sale prompts for logged-out users, read as plain
 * strings with no processing here.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class LogoutSaleInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("loginSaleTipIcon")
    public String loginSaleTipIcon;
    @SerializedName("estimatePriceSaleTip")
    public String estimatePriceSaleTip;
    @SerializedName("loginSaleTip")
    public String loginSaleTip;
}
