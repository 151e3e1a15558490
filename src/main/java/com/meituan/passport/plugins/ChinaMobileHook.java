package com.meituan.passport.plugins;

/**
 * The app id, secret, type and icon that the host gives for the mobile operator's one-tap sign-in.
 */
public interface ChinaMobileHook {
    String getAppId();

    String getType();

    String getAppSecret();

    int getIconResId();
}
