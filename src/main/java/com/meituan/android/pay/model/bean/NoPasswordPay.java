/*
 * Holds four display strings: title, tip, checkbox text and confirm text. Gson fills them from
 * JSON keys that differ from the field names. Only plain getters and setters follow, so each value
 * is whatever the JSON held, or null when its key was absent.
 */
package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

@JsonBean
public class NoPasswordPay implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 6768712725339144875L;
    @SerializedName("checkbox_tip")
    private String checkboxText;
    /**
     * The key reads "confirm_button", but the value is a plain string, not a ConfirmButton object.
     */
    @SerializedName("confirm_button")
    private String confirmText;
    /**
     * "pay_tip" and "pay_title" map to tip and title; the prefix exists only in the JSON.
     */
    @SerializedName("pay_tip")
    private String tip;
    @SerializedName("pay_title")
    private String title;

    public NoPasswordPay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "95ea716da84bb661e9bc7ed46480f20a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "95ea716da84bb661e9bc7ed46480f20a", new Class[0], Void.TYPE);
        }
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public String getTip() {
        return this.tip;
    }

    public void setTip(String str) {
        this.tip = str;
    }

    public String getCheckboxText() {
        return this.checkboxText;
    }

    public void setCheckboxText(String str) {
        this.checkboxText = str;
    }

    public String getConfirmText() {
        return this.confirmText;
    }

    public void setConfirmText(String str) {
        this.confirmText = str;
    }
}
