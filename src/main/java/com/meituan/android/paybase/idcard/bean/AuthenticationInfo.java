/*
 * Plain data holder that pairs an authentication value with an IdentityCardInfo. It is marked
 * @JsonBean and Serializable. The getters and setters do no validation, so a never-set instance
 * reports 0 and null.
 */
package com.meituan.android.paybase.idcard.bean;

import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

@JsonBean
public class AuthenticationInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keeping this value fixed lets earlier serialized instances still be read; changing it makes
     * them fail to deserialize.
     */
    private static final long serialVersionUID = -7188149166662592127L;

    /**
     * This is an int rather than a boolean, and the class attaches no meaning to any particular
     * value.
     */
    private int isAuthenticated;
    private IdentityCardInfo identityCardInfo;

    public AuthenticationInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "127aac33fbeee144676cbdc5ca6550c7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "127aac33fbeee144676cbdc5ca6550c7", new Class[0], Void.TYPE);
        }
    }

    public int getIsAuthenticated() {
        return isAuthenticated;
    }

    public void setIsAuthenticated(int isAuthenticated) {
        this.isAuthenticated = isAuthenticated;
    }

    public IdentityCardInfo getIdentityCardInfo() {
        return identityCardInfo;
    }

    public void setIdentityCardInfo(IdentityCardInfo identityCardInfo) {
        this.identityCardInfo = identityCardInfo;
    }
}
