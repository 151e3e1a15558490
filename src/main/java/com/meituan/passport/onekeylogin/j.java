package com.meituan.passport.onekeylogin;

/**
 * The pre-login state as the web page asks for it: whether a pre-login succeeded ({@link #e()})
 * and its token ({@link #a()}).
 */
public enum j {
    INSTANCE;

    public boolean e() {
        return OperatorLoginManager.INSTANCE.isPreloginSuccess();
    }

    public String a() {
        return OperatorLoginManager.INSTANCE.getPreloginToken();
    }
}
