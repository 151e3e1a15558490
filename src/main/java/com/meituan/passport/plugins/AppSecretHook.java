package com.meituan.passport.plugins;

/**
 * The app id, secret, type and icon that the host gives for the app's own sign-in key pair.
 */
public interface AppSecretHook {
    String getAppId();

    String getType();

    String getAppSecret();

    int getIconResId();
}
