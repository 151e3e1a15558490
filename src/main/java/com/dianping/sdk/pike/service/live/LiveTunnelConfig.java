/*
 * Holds the host and name of one live tunnel. The host must be non-empty because LiveTunnelManager
 * keys its tunnels by it.
 */
package com.dianping.sdk.pike.service.live;

import com.dianping.nvtunnelkit.utils.TextUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LiveTunnelConfig {

    public static ChangeQuickRedirect changeQuickRedirect;
    public String host;
    public String name;

    public LiveTunnelConfig(String host, String name) {
        if (PatchProxy.isSupport(new Object[]{host, name}, this, changeQuickRedirect, 16386141)) {
            PatchProxy.accessDispatch(new Object[]{host, name}, this, changeQuickRedirect, 16386141);
            return;
        }
        // Rejects a null or empty host. The name may stay null or empty, and createTunnel then
        // gives the RawClient the default name pike-live.
        if (TextUtils2.isEmpty(host))
            throw new IllegalArgumentException("host is null or empty");
        this.host = host;
        this.name = name;
    }

    public String getHost() {
        return host;
    }

    public String getName() {
        return name;
    }

}
