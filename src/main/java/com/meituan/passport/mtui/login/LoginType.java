package com.meituan.passport.mtui.login;

import com.meituan.passport.R;

/**
 * The sign-in pages of the sign-in UI's navigation, by their node id.
 */
public enum LoginType {
    ChinaMobile(R.id.passport_login_china_mobile),
    DynamicAccount(R.id.passport_login_dynamic_account),
    AccountPassword(R.id.passport_login_account_password);

    private final int id;

    LoginType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
