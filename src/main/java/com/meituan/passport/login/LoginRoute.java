package com.meituan.passport.login;

/**
 * The sign-in pages the recommend page goes on to, by the name of their channel on the sign-in
 * screen.
 */
public enum LoginRoute {
    /** The SMS sign-in page. */
    DynamicAccount(LoginChannel.Type.DYNAMIC.getValue()),
    /** The page that takes the SMS code sent for a sign-in. */
    DynamicVerify("dynamic_verify");

    private final String pageName;

    LoginRoute(String pageName) {
        this.pageName = pageName;
    }

    public String getPageName() {
        return pageName;
    }
}
