/*
 * Adds an AppInfo and a NetworkConfig to the managers inherited from BaseApp. initAdapter stores
 * both, and the two getters return them; before initAdapter runs both getters return null, and
 * each later call replaces both values.
 */
package com.meituan.android.neohybrid.app.base.app;

import com.meituan.android.neohybrid.framework.compat.MTAppAdapter;
import com.meituan.android.neohybrid.protocol.app.AppInfo;
import com.meituan.android.neohybrid.protocol.app.NetworkConfig;
import com.meituan.robust.ChangeQuickRedirect;

public class MTAppAdapterImpl extends BaseApp implements MTAppAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    public AppInfo appService;
    public NetworkConfig appContext;

    @Override
    public void initAdapter(AppInfo appInfo, NetworkConfig networkConfig) {
        this.appService = appInfo;
        this.appContext = networkConfig;
    }

    @Override
    public NetworkConfig getNetworkConfig() {
        return this.appContext;
    }

    @Override
    public AppInfo getAppInfo() {
        return this.appService;
    }
}
