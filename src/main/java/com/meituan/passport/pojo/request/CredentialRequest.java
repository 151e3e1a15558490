/*
 * Holds an account, password and verification code for a login request, each wrapped with
 * ClickActionUtils.create. Each method first asks PatchProxy.isSupport whether to hand the call to
 * PatchProxy.accessDispatch, and skips its own body when it does.
 */
package com.meituan.passport.pojo.request;

import com.meituan.passport.clickaction.ClickActionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CredentialRequest extends LoginRequestBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ClickActionUtils<String> account;
    public ClickActionUtils<String> password;
    public ClickActionUtils<String> verifyCode;

public CredentialRequest(String account, String password, String verifyCode) {
        if (PatchProxy.isSupport(new Object[]{account, password, verifyCode}, this, changeQuickRedirect, 10428030)) {
            PatchProxy.accessDispatch(new Object[]{account, password, verifyCode}, this, changeQuickRedirect, 10428030);
            return;
        }
        this.account = ClickActionUtils.create(account);
        this.password = ClickActionUtils.create(password);
        this.verifyCode = ClickActionUtils.create(verifyCode);
    }

@Override
public void clearAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12277543)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12277543);
            return;
        }
        // Relies on the constructor having set all three fields; a null field here throws
        // NullPointerException.
        account.clear();
        password.clear();
        verifyCode.clear();
    }

@Override
public boolean isComplete() {
        // Checks only that the three wrapper references are non-null, not the values held inside
        // them.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 441163) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 441163)).booleanValue() : account != null && password != null && verifyCode != null;
    }
}
