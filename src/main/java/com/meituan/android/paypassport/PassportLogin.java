package com.meituan.android.paypassport;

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
        return user != null ? String.valueOf(user.id) : "";
    }

    @Override
    public String getToken() {
        String token = UserCenter.getInstance(PayConfig.getContext()).getToken();
        return token != null ? token : "";
    }
}
