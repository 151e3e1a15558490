package com.dianping.sdk.pike.util;

/**
 * The process-wide Pike settings: whether debug log lines are written.
 */
public class PikeConfig {

    public static final PikeConfig INSTANCE = new PikeConfig();

    public volatile boolean debugLogEnabled;

    public static PikeConfig getInstance() {
        return INSTANCE;
    }

    public boolean isDebugLogEnabled() {
        return debugLogEnabled;
    }

    public void setDebugLogEnabled(boolean enabled) {
        debugLogEnabled = enabled;
    }
}
