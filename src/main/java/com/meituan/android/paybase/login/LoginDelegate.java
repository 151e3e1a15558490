package com.meituan.android.paybase.login;

import android.app.Activity;
import android.content.Context;

/**
 * The signed-in account as the pay library sees it (PayProvider.getAccountLogin).
 */
public interface LoginDelegate {

    String getUserId();

    String getToken();

    boolean isLoggedIn(Context context);

    /**
     * Opens the account's sign-in; the outcome comes as a login event.
     */
    void login(Activity activity);
}
