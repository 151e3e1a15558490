/*
 * Process-wide holder of the app-mock on/off flag, reusing the proxy request handling it inherits.
 */
package com.sankuai.titans.debug.business.plugin.appmock;

import com.sankuai.titans.debug.business.plugin.AbsProxyManager;

public class AppMockManager extends AbsProxyManager {
    public boolean mEnable = false;

    private AppMockManager() {
    }

    /**
     * Separate from the inherited enableProxy(), which this class leaves returning false.
     */
    public boolean enable() {
        return mEnable;
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    /**
     * The holder class creates the single instance on the first getInstance() call.
     */
    private static class SingletonHolder {
        public static final AppMockManager INSTANCE = new AppMockManager();
    }

    public static AppMockManager getInstance() {
        return SingletonHolder.INSTANCE;
    }
}
