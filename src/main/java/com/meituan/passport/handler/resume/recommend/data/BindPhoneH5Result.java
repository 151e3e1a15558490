/*
 * Carries a phone-binding outcome as a bind type, a User and a refresh-state string, with a
 * patch-aware toString.
 */
package com.meituan.passport.handler.resume.recommend.data;

import android.support.annotation.Keep;

import com.meituan.passport.pojo.User;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class BindPhoneH5Result {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String bindPhoneType;

    public User user;

    public String refreshUserState;

    @Override
    public String toString() {
        // Hot-patch dispatch hook
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BindPhoneH5Result.changeQuickRedirect;
        // toString takes no arguments, so an empty array is passed; a matching patch's string
        // replaces the built one.
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 8004061)) {
            return (String) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 8004061);
        }
        // Null fields print as null; string fields are single-quoted.
        return "BindPhoneH5Result{" + "bindPhoneType='" + bindPhoneType + '\''
            + ", user=" + user + ", refreshUserState='" + refreshUserState + '\'' + '}';
    }

}
