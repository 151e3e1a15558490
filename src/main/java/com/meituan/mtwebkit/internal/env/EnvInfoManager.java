package com.meituan.mtwebkit.internal.env;

import com.meituan.mtwebkit.MTValueCallback;

/**
 * Hands out the app and user facts; the host sets them, until then they are empty.
 */
public class EnvInfoManager {
    private static final EnvInfoManager INSTANCE = new EnvInfoManager();

    private volatile EnvInfo envInfo = new EnvInfo();

    public static EnvInfoManager getInstance() {
        return INSTANCE;
    }

    public void setEnvInfo(EnvInfo info) {
        if (info != null) {
            envInfo = info;
        }
    }

    public void getEnvInfo(MTValueCallback<EnvInfo> callback) {
        if (callback != null) {
            callback.onReceiveValue(envInfo);
        }
    }
}
