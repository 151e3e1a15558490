/*
 * Holds an agreement's display settings read from JSON keys such as is_display and agreement_name,
 * keeping each flag as a raw string. The three boolean readers turn a flag into true only when its
 * string is exactly "1". The getters and setters read and write those raw strings unchanged,
 * alongside the prefix, name and URL text. Instances are Serializable, so they can travel as
 * serialized objects.
 */
package com.meituan.android.pay.model.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

@JsonBean
public class PrepayAgreement implements Serializable {
    /**
     * Static hook shared by all instances; each PatchProxy.isSupport check below passes it so that
     * a redirect can take the place of a method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fixed id for Java serialization; changing it makes instances serialized under the old id
     * fail to deserialize.
     */
    private static final long serialVersionUID = 2768665627323897195L;
    /**
     * The only string the boolean readers treat as true; "true", "yes", "01" and null all read as
     * false.
     */
    private static final String POSITIVE = "1";

    public PrepayAgreement() {
        // When isSupport reports a redirect for this constructor, accessDispatch runs instead;
        // otherwise every field starts as null.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9fb3aa92ec7ef70e2321b75d1d917cf0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9fb3aa92ec7ef70e2321b75d1d917cf0", new Class[0], Void.TYPE);
        }
    }

    @SerializedName("is_display")
    private String isDisplay;
    @SerializedName("is_permit_checkbox")
    private String isPermitCheckbox;
    @SerializedName("is_default_checkbox")
    private String isChecked;
    @SerializedName("agreement_prefix")
    private String agreementPrefix;
    /**
     * Key agreement_launch_url fills agreementUrl.
     */
    @SerializedName("agreement_launch_url")
    private String agreementUrl;
    @SerializedName("agreement_name")
    private String agreementName;

    public boolean isDisplay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dc52a77672b960b63f8e569e6437d2c3", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dc52a77672b960b63f8e569e6437d2c3", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // TextUtils.equals accepts null, so a missing is_display gives false rather than throwing;
        // "1" gives true, "0" gives false.
        return TextUtils.equals(POSITIVE, isDisplay);
    }

    public boolean isPermitCheckbox() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b314e97cb7485730673d39c40655dfa2", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b314e97cb7485730673d39c40655dfa2", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Same rule as isDisplay(): only "1" yields true.
        return TextUtils.equals(POSITIVE, isPermitCheckbox);
    }

    public boolean isChecked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9ce30e10115fc6bae9c11e3c76147d20", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9ce30e10115fc6bae9c11e3c76147d20", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Same rule as isDisplay(): only "1" yields true.
        return TextUtils.equals(POSITIVE, isChecked);
    }

    /**
     * Returns the raw string, unlike isDisplay(), which reduces it to a boolean.
     */
    public String getIsDisplay() {
        return isDisplay;
    }

    public void setIsDisplay(String isDisplay) {
        this.isDisplay = isDisplay;
    }

    public String getIsPermitCheckbox() {
        return isPermitCheckbox;
    }

    public void setIsPermitCheckbox(String isPermitCheckbox) {
        this.isPermitCheckbox = isPermitCheckbox;
    }

    public String getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(String isChecked) {
        this.isChecked = isChecked;
    }

    public String getAgreementPrefix() {
        return agreementPrefix;
    }

    public void setAgreementPrefix(String agreementPrefix) {
        this.agreementPrefix = agreementPrefix;
    }

    public String getAgreementName() {
        return agreementName;
    }

    public void setAgreementName(String agreementName) {
        this.agreementName = agreementName;
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }

    public void setAgreementUrl(String agreementUrl) {
        this.agreementUrl = agreementUrl;
    }
}
