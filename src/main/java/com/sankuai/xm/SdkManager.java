package com.sankuai.xm;

import com.sankuai.xm.base.PreferenceStore;

/**
 * Settings of the SDK that the developer tools show and change: the swim lane (the test
 * deployment that requests go to, kept in the SDK's preferences) and the connection's settings.
 */
public class SdkManager {

    public static final String KEY_SWIM_LANE = "xm_sdk_swim_lane";

    private static final SdkManager INSTANCE = new SdkManager();

    private final ConnectionConfig connectionConfig = new ConnectionConfig();

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    /** The cipher of the long connection, which the connection agrees on; 0 before one is made. */
    public static class ConnectionConfig {
        public volatile int encryptType;

        public int getEncryptType() {
            return encryptType;
        }
    }

    public ConnectionConfig getConnectionConfig() {
        return connectionConfig;
    }

    public void setSwimLane(String swimLane) {
        PreferenceStore.getPreferences().edit().putString(KEY_SWIM_LANE, swimLane).apply();
    }

    public String getSwimLane() {
        return PreferenceStore.getPreferences().getString(KEY_SWIM_LANE, null);
    }
}
