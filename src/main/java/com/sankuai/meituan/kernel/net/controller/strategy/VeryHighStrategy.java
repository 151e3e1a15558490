/*
 * Opens TCP tunnels reserved for very-high-priority requests when constructed and, if a lifetime
 * is configured, drains them when it ends; onEvent does nothing.
 */
package com.sankuai.meituan.kernel.net.controller.strategy;

import android.content.Context;

import com.dianping.nvnetwork.fork.RxForkHttpService;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.common.net.request.RequestPriority;
import com.sankuai.meituan.kernel.net.tunnel.NetTunnelConfig;

import java.util.concurrent.TimeUnit;

public class VeryHighStrategy implements Strategy {

    public VeryHighStrategy(Context context) {
        int tunnelCount = NetTunnelConfig.getVeryHighTunnelCount();
        RxForkHttpService rxForkHttpService = RxForkHttpService.getInstance(context);
        // A configured count of zero or below still opens one tunnel.
        rxForkHttpService.addTcpTunnel(RequestPriority.VeryHigh, tunnelCount > 0 ? tunnelCount : 1);
        long tunnelAliveTime = NetTunnelConfig.getTunnelAliveTime();
        // A non-positive alive time leaves the tunnels open until stopVeryHighTunnel is called;
        // otherwise a new single-thread executor drains them after that many milliseconds.
        if (tunnelAliveTime > 0) {
            Jarvis.newSingleThreadScheduledExecutor("net-controller-veryhightunnel")
                    .schedule(() -> {
                        stopVeryHighTunnel(context);
                    }, tunnelAliveTime, TimeUnit.MILLISECONDS);

        }
        //VeryHighStrategy 不响应事件，添加进去就要删除
        StrategyManager.getInstance().removeStrategy(this);
    }

    @Override
    public void onEvent(int from, int to, StrategyManager.PageInfo info) {
    }

    @Override
    public int getFlags() {
        return 0;
    }

    /**
     * Static, so draining needs only a Context and no instance.
     */
    public static void stopVeryHighTunnel(Context context) {
        RxForkHttpService rxForkHttpService = RxForkHttpService.getInstance(context);
        rxForkHttpService.drainTcpTunnel(RequestPriority.VeryHigh);
    }
}
