package com.meituan.passport.utils;

/**
 * The remote switches of the sign-in ways (such as "wechat_login", "qq_login"). The host delivers
 * no remote configuration in this build, so every way's switch is off.
 */
public class LoginSwitchConfig {

    private static final LoginSwitchConfig INSTANCE = new LoginSwitchConfig();

    public static LoginSwitchConfig getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled(String key) {
        return false;
    }
}
