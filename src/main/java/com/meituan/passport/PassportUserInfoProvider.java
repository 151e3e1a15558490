/*
 * Reads the logged-in user saved by the single sign-on store.
 */
package com.meituan.passport;

import android.content.Context;
import android.util.Pair;

import com.meituan.passport.pojo.User;
import com.meituan.passport.sso.SsoManager;

public class PassportUserInfoProvider {

    public static User getUserFromPersistence(Context context) {
        Pair userList = SsoManager.loadUserPair(context);
        User loginUser = null;
        // Without a saved pair this returns null; otherwise it casts the pair's first element to
        // User.
        if (userList != null) {
            loginUser = (User) userList.first;
        }
        return loginUser;
    }
}
