package com.meituan.mmp.lib.config;

/**
 * What an app of the old mini-program container says of its sign-in: the tag a sign-in started
 * from one of its task screens carries back to that screen, and whether the app may sign the user
 * out.
 */
public class AppConfig {
    private final String multiTaskLoginTag;
    private final boolean supportsLogout;

    public AppConfig(String multiTaskLoginTag, boolean supportsLogout) {
        this.multiTaskLoginTag = multiTaskLoginTag;
        this.supportsLogout = supportsLogout;
    }

    public String getMultiTaskLoginTag() {
        return multiTaskLoginTag;
    }

    public boolean supportsLogout() {
        return supportsLogout;
    }
}
