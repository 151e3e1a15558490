/*
 * Holds one button's label and submit URL, which Gson fills from JSON; ConfirmDialog keeps a list
 * of these and ForeignCardGuide holds two.
 */
package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

@JsonBean
public class ConfirmButton implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = -1835659990166073756L;
    /**
     * Gson reads this from the JSON key "name", so renaming the field leaves the wire format
     * unchanged.
     */
    @SerializedName("name")
    private String buttonName;
    /**
     * Filled from "submit_url", not from the field name.
     */
    @SerializedName("submit_url")
    private String buttonUrl;

    public ConfirmButton() {
        // Construction goes through PatchProxy only when a patch is registered for it.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fc379d25b0565d2ead308055d189c7ad", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fc379d25b0565d2ead308055d189c7ad", new Class[0], Void.TYPE);
        }
    }

    public String getButtonName() {
        return this.buttonName;
    }

    public void setButtonName(String str) {
        this.buttonName = str;
    }

    public String getButtonUrl() {
        return this.buttonUrl;
    }

    public void setButtonUrl(String str) {
        this.buttonUrl = str;
    }
}
