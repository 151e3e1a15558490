/*
 * Singleton LoginObserver that setupSdk hands to the config provider; any login state change
 * reloads KQHornManager through PayKeqingSdk.refreshOnLogin.
 */
package com.meituan.android.paykeqing;

public final class LoginStateListener implements PayKeqingSdk.LoginObserver {
    public static final LoginStateListener INSTANCE = new LoginStateListener();

    private LoginStateListener() {
    }

    public static PayKeqingSdk.LoginObserver getInstance() {
        return INSTANCE;
    }

    @Override
    public void onLoginStateChanged(boolean isLogin) {
        PayKeqingSdk.refreshOnLogin(isLogin);
    }
}
