/*
 * Holds one boolean that Gson reads from the JSON key is_closed into isClosed. Getters and setters
 * read and replace it, and a missing key leaves it false because the field keeps its Java default.
 */
package com.meituan.android.cashier.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

@JsonBean
public class CloseFlashPayResponse implements Serializable {
    /**
     * Robust hook that PatchProxy consults in the constructor; if a replacement is registered
     * through it, that replacement runs instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Changing this value makes Java serialization reject instances written under the old value.
     */
    private static final long serialVersionUID = -850301459654244834L;
    @SerializedName("is_closed")
    private boolean isClosed;

    public CloseFlashPayResponse() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "70295a7973a7dfd0ac7517695e1125f0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "70295a7973a7dfd0ac7517695e1125f0", new Class[0], Void.TYPE);
        }
    }

    public boolean isClosed() {
        return this.isClosed;
    }

    public void setClosed(boolean isClosed) {
        this.isClosed = isClosed;
    }
}
