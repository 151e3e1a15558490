/*
 * Implements LoginDelegate by asking passport's UserCenter on every call, so each answer reflects
 * the user signed in at that moment.
 */
package com.meituan.android.paypassport;

import android.app.Activity;
import android.content.Context;

import com.meituan.android.paybase.config.PayConfig;
import com.meituan.android.paybase.login.LoginDelegate;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;

/**
 * The pay library's account, read from passport's signed-in user.
 */
public class PassportLogin implements LoginDelegate {

    @Override
    public String getUserId() {
        User user = UserCenter.getInstance(PayConfig.getContext()).getUser();
        // The id and token are read through the library's PayConfig context, while isLoggedIn and
        // login use the context passed in; with no signed-in user the id is the empty string, not
        // null.
        return user != null ? String.valueOf(user.id) : "";
    }

    @Override
    public String getToken() {
        String token = UserCenter.getInstance(PayConfig.getContext()).getToken();
        // A null token also reads as empty, so callers always get a string.
        return token != null ? token : "";
    }

    @Override
    public boolean isLoggedIn(Context context) {
        return UserCenter.getInstance(context).isLogin();
    }

    @Override
    public void login(Activity activity) {
        UserCenter.getInstance(activity).startLoginActivity(activity);
    }
}
