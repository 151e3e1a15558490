/*
 * Supplies an AuthInfo whose user id and token are read from UserCenter on every call rather than
 * copied once. get returns the value from the Lazy provider, whose create() wraps the UserCenter
 * obtained from UserCenterSingleton.
 */
package com.meituan.android.singleton;

import com.meituan.passport.UserCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.model.AuthInfo;

public class AccountSingleton {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final Lazy<AuthInfo> provider = new Lazy<AuthInfo>() {
        @Override
        public AuthInfo create() {
            return AccountSingleton.fromUserCenter(UserCenterSingleton.getUserCenter());
        }
    };

    public static AuthInfo fromUserCenter(UserCenter userCenter) {
        return createAccount(userCenter);
    }

    public static AuthInfo createAccount(final UserCenter userCenter) {
        if (PatchProxy.isSupport(new Object[]{userCenter}, null, changeQuickRedirect, 13028847)) {
            return (AuthInfo) PatchProxy.accessDispatch(new Object[]{userCenter}, null, changeQuickRedirect, 13028847);
        }
        // Each getter checks login state at the moment it is called, so one instance follows later
        // logins and logouts. When logged out, it gives id -1 and an empty token.
        return new AuthInfo() {
            @Override
            public long getUserId() {
                return userCenter.isLogin() ? userCenter.getUser().id : -1L;
            }

            @Override
            public String getToken() {
                return userCenter.isLogin() ? userCenter.getUser().token : "";
            }
        };
    }

    public static AuthInfo get() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 2076679)) {
            return (AuthInfo) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 2076679);
        }
        return provider.get();
    }

}
