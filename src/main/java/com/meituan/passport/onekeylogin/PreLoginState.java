package com.meituan.passport.onekeylogin;

/**
 * The pre-login state as the web page asks for it: whether a pre-login succeeded ({@link #isPreLoginSuccess()})
 * and its token ({@link #getPreLoginToken()}).
 */
public enum PreLoginState {
    INSTANCE;

    public boolean isPreLoginSuccess() {
        return OperatorLoginManager.INSTANCE.isPreloginSuccess();
    }

    public String getPreLoginToken() {
        return OperatorLoginManager.INSTANCE.getPreloginToken();
    }
}
