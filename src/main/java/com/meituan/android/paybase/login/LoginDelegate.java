package com.meituan.android.paybase.login;

/**
 * The signed-in account as the pay library sees it (PayProvider.getAccountLogin).
 */
public interface LoginDelegate {

    String getUserId();

    String getToken();
}
