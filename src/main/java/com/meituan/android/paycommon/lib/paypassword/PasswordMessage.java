/*
 * Carries one message string in a serializable bean marked @JsonBean; the constructor does nothing
 * beyond a patch check, and the getter and setter pass the value through unchanged, null included.
 */
package com.meituan.android.paycommon.lib.paypassword;

import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

@JsonBean
public class PasswordMessage implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keep this fixed, since serialized forms written with a different value fail to deserialize.
     */
    private static final long serialVersionUID = -2086821069565488767L;

    private String message;

    public PasswordMessage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "675db28a3c3724e3eab8d58eb420ad24", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "675db28a3c3724e3eab8d58eb420ad24", new Class[0], Void.TYPE);
        }
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String str) {
        this.message = str;
    }
}
