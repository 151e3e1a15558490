package com.meituan.passport.plugins;

/**
 * How long the sign-in screen's loading page waits for the one-tap pre-login, in milliseconds.
 */
public class LoadingConfig {

    public static final long DEFAULT_LOADING_TIME = 1500;

    public long getLoadingTime() {
        return DEFAULT_LOADING_TIME;
    }
}
