/*
 * Wraps a message string and judges success from it: isOK is true only when message is exactly
 * SUCCESS, unless a registered patch answers instead.
 */
package com.meituan.android.cashier.model.bean;

import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

@JsonBean
public class SMSCodeResult implements Serializable {
    /**
     * Robust hook that PatchProxy reads in both the constructor and isOK.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 2726843522416956969L;
    private String message;

    public SMSCodeResult() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "83dc5d98c6ec68a59dbc9d6cb6440b22", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "83dc5d98c6ec68a59dbc9d6cb6440b22", new Class[0], Void.TYPE);
        }
    }

    public String getMessage() {
        return this.message;
    }

    /**
     * Calls equals on the literal, so a null message gives false instead of throwing. The match is
     * case-sensitive, so "success" or "SUCCESS " also give false.
     */
    public boolean isOK() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "31ad72ca659a0e9b7460e7b2569a99da", 4611686018427387904L, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "31ad72ca659a0e9b7460e7b2569a99da", new Class[0], Boolean.TYPE)).booleanValue() : "SUCCESS".equals(this.message);
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
