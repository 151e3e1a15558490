package com.sankuai.xm.env;

/**
 * The environment the chat runs in. A guest can read but not send; this app has no guest chat.
 */
public class AppEnvironment {

    private static final AppEnvironment INSTANCE = new AppEnvironment();

    public static AppEnvironment getInstance() {
        return INSTANCE;
    }

    public boolean isGuestMode() {
        return false;
    }
}
