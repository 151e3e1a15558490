/*
 * Carries the text of an alert and its button, read from the JSON keys alert_text and button_text;
 * each value is a plain string with a getter and setter, null until set or parsed.
 */
package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

@JsonBean
public class PrepayAlert implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed serialization id; altering it breaks reading instances serialized earlier.
     */
    private static final long serialVersionUID = -6054462327910959227L;

    public PrepayAlert() {
        // If isSupport reports a redirect, accessDispatch replaces the constructor body.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3fe0684bf8afa14a61fdb6cc7e96ba4c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3fe0684bf8afa14a61fdb6cc7e96ba4c", new Class[0], Void.TYPE);
        }
    }

    @SerializedName("alert_text")
    private String alertText;
    @SerializedName("button_text")
    private String buttonText;

    public String getAlertText() {
        return alertText;
    }

    public void setAlertText(String alertText) {
        this.alertText = alertText;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }
}
