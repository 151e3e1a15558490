/*
 * Holds a page tip and two ConfirmButton entries, which Gson fills from JSON. The JSON keys are
 * positional: "first_button" fills topButton and "second_button" fills bottomButton. Each button
 * carries its own label and submit URL.
 */
package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

@JsonBean
public class ForeignCardGuide implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 5756227809775712555L;
    /**
     * Filled from the JSON key "second_button". Renaming the field keeps that key, because the
     * mapping comes only from the annotation.
     */
    @SerializedName("second_button")
    private ConfirmButton bottomButton;
    /**
     * Read from "page_tip", although the getter and setter use the shorter name tip.
     */
    @SerializedName("page_tip")
    private String tip;
    /**
     * "first_button" fills topButton, so the first button in the JSON is the top one in this
     * model.
     */
    @SerializedName("first_button")
    private ConfirmButton topButton;

    public ForeignCardGuide() {
        // Construction is handed to PatchProxy only when a patch is registered for it.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ce36ff6e6f0854c6874cf062e91125b3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ce36ff6e6f0854c6874cf062e91125b3", new Class[0], Void.TYPE);
        }
    }

    public String getTip() {
        return this.tip;
    }

    public void setTip(String str) {
        this.tip = str;
    }

    public ConfirmButton getTopButton() {
        return this.topButton;
    }

    public void setTopButton(ConfirmButton confirmButton) {
        this.topButton = confirmButton;
    }

    public ConfirmButton getBottomButton() {
        return this.bottomButton;
    }

    public void setBottomButton(ConfirmButton confirmButton) {
        this.bottomButton = confirmButton;
    }
}
