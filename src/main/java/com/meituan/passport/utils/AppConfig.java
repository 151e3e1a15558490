package com.meituan.passport.utils;

/**
 * The app's sign-in config values by key ("wechat_login", "qq_login"). No remote config is
 * loaded here, so each is null.
 */
public class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public String getString(String key) {
        return null;
    }
}
