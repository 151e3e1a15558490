package com.meituan.passport.login;

/**
 * The pages of the sign-in screen the page of several recommended accounts goes on to, by the
 * name of their channel.
 */
public enum LoginPage {
    /** The sign-in page of one recommended account. */
    RecommendLogin(LoginChannel.Type.RECOMMEND.getValue());

    private final String route;

    LoginPage(String route) {
        this.route = route;
    }

    public String getRoute() {
        return route;
    }
}
