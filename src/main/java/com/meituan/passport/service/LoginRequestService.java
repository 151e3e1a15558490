package com.meituan.passport.service;

/**
 * A request that ends in a sign-in: it knows the sign-in way and the page it was made on, for
 * the reports of its result.
 */
public abstract class LoginRequestService<T, R> extends RequestService<T, R> {

    protected String currentPage;
    protected String loginType;

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }
}
