package com.meituan.passport;

/**
 * Whether passport runs in debug mode (PassportConfig's switch).
 */
public class PassportDebug {

    public static boolean isDebug() {
        return PassportConfig.isDebug();
    }
}
