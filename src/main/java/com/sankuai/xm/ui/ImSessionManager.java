package com.sankuai.xm.ui;

import com.sankuai.xm.network.setting.EnvType;
import com.sankuai.xm.network.setting.HostManager;

/**
 * The chat UI's session settings; {@link #switchEnv} moves its HTTP requests to the hosts of the
 * environment given.
 */
public class ImSessionManager {

    private static final ImSessionManager INSTANCE = new ImSessionManager();

    public static ImSessionManager getInstance() {
        return INSTANCE;
    }

    public void switchEnv(EnvType envType) {
        HostManager.getInstance().initSetting(envType);
    }
}
