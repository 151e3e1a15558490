package com.meituan.passport.login;

/**
 * The state the last sign-in flow left, such as "operator_login_dialog_to_other" when the user
 * left the operator dialog for another sign-in way.
 */
public class LoginStateHolder {

    private static final LoginStateHolder INSTANCE = new LoginStateHolder();

    private volatile String lastLoginType;

    public static LoginStateHolder getInstance() {
        return INSTANCE;
    }

    public String getLastLoginType() {
        return lastLoginType;
    }

    public void setLoginState(String state) {
        lastLoginType = state;
    }
}
