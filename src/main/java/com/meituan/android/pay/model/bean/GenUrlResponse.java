/*
 * Carries a single url string from a response. With no @SerializedName, Gson fills it from the
 * JSON key "url".
 */
package com.meituan.android.pay.model.bean;

import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

@JsonBean
public class GenUrlResponse implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keep this value fixed, because changing it breaks deserialization of earlier saved
     * instances.
     */
    private static final long serialVersionUID = 4333577790689607352L;
    private String url;

    public GenUrlResponse() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4dd67bc36f606262d78b1ba4fd3ab0d7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4dd67bc36f606262d78b1ba4fd3ab0d7", new Class[0], Void.TYPE);
        }
    }

    /**
     * Returns null when the JSON had no url key.
     */
    public String getUrl() {
        return this.url;
    }

    public void setUrl(String str) {
        this.url = str;
    }
}
