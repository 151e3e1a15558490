/*
 * Holds two lines of title text read from the JSON keys first_line and second_line; each is a
 * plain string with a getter and setter, null until set or parsed.
 */
package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

@JsonBean
public class PrepayTitle implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed serialization id; changing it breaks reading instances serialized earlier.
     */
    private static final long serialVersionUID = -2770275038546988764L;

    public PrepayTitle() {
        // If isSupport reports a redirect, accessDispatch replaces the constructor body.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1b8eea552ba1956b43b9a97f9df50add", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1b8eea552ba1956b43b9a97f9df50add", new Class[0], Void.TYPE);
        }
    }

    @SerializedName("first_line")
    private String firstLine;
    @SerializedName("second_line")
    private String secondLine;

    public String getFirstLine() {
        return firstLine;
    }

    public void setFirstLine(String firstLine) {
        this.firstLine = firstLine;
    }

    public String getSecondLine() {
        return secondLine;
    }

    public void setSecondLine(String secondLine) {
        this.secondLine = secondLine;
    }
}
