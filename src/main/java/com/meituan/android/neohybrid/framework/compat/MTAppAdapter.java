/*
 * Contract for the adapter that initAppAdapter loads from the service registry, fills through
 * initAdapter with app and network descriptions, then starts the SDK with.
 */
package com.meituan.android.neohybrid.framework.compat;

import com.meituan.android.neohybrid.protocol.app.AppInfo;
import com.meituan.android.neohybrid.protocol.app.NetworkConfig;
import com.meituan.android.neohybrid.protocol.app.ProtocolHost;

public interface MTAppAdapter extends ProtocolHost {

    void initAdapter(AppInfo appInfo, NetworkConfig networkConfig);
}
