package com.meituan.passport.api;

/**
 * The end of a logout request.
 */
public interface ILogoutCallback {

    void onSuccess();

    void onFailed();
}
