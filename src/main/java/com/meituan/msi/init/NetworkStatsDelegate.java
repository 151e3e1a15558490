/*
 * Adapts a NetworkMetrics source to the NetMetricsProvider interface by forwarding each of the
 * four readings (HTTP RTT, TCP RTT, throughput and signal strength) unchanged to the wrapped
 * delegate, so whatever the delegate returns, including its sentinel values, passes straight
 * through.
 */
package com.meituan.msi.init;

import com.meituan.msi.api.network.NetworkMetrics;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.kernel.net.msi.NetMetricsProvider;

public final class NetworkStatsDelegate implements NetMetricsProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Not null-checked in the constructor; a null metrics argument only fails when a getter is
     * first called.
     */
    public final NetworkMetrics delegate;
    public final MSIAsyncInitModule owner;

    public NetworkStatsDelegate(MSIAsyncInitModule moduleInit, NetworkMetrics metrics) {
        this.owner = moduleInit;
        this.delegate = metrics;
    }

    @Override
    public final double getHttpRtt() {
        return this.delegate.getHttpRtt();
    }

    @Override
    public final double getTcpRtt() {
        return this.delegate.getTcpRtt();
    }

    @Override
    public final double getThroughput() {
        return this.delegate.getThroughput();
    }

    @Override
    public final double getSignalStrength() {
        return this.delegate.getSignalStrength();
    }
}
