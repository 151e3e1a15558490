/*
 * Looks up the UserCenter for the context from ContextSingleton on every call, storing nothing
 * here; AccountSingleton reads login state through it.
 */
package com.meituan.android.singleton;

import com.meituan.passport.UserCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UserCenterSingleton {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static UserCenter getUserCenter() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8768175)) {
            return (UserCenter) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8768175);
        }
        return UserCenter.getInstance(ContextSingleton.getContext());
    }

}
