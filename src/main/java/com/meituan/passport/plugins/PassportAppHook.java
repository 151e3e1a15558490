package com.meituan.passport.plugins;

/**
 * The app id, secret, type and icon that the host gives for the account app's sign-in.
 */
public interface PassportAppHook {
    String getAppId();

    String getType();

    String getAppSecret();

    int getIconResId();
}
