/*
 * Wraps a single submit URL read from the "submit_url" key of a JSON response, with a plain getter
 * and setter.
 */
package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

@JsonBean
public class UpdateRealNameResult implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = -8138251517186925403L;

    /**
     * Null when the response omits submit_url. The setter accepts any string, including null,
     * without checks.
     */
    @SerializedName("submit_url")
    private String submitUrl;

    public UpdateRealNameResult() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "65ab000f92a19976466a6d5be010aeee", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "65ab000f92a19976466a6d5be010aeee", new Class[0], Void.TYPE);
        }
    }

    public String getSubmitUrl() {
        return submitUrl;
    }

    public void setSubmitUrl(String submitUrl) {
        this.submitUrl = submitUrl;
    }
}
