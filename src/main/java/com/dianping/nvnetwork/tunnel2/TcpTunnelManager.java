package com.dianping.nvnetwork.tunnel2;

import android.content.Context;

import com.dianping.nvnetwork.shark.TimeCallback;
import com.sankuai.meituan.common.net.request.RequestPriority;

import java.util.EnumMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Keeps the TCP tunnels of the process: how many connections each priority asked for, the limit
 * on their number and the callbacks told about the server time.
 */
public class TcpTunnelManager {

    public static final int DEFAULT_TUNNEL_LIMIT = 4;

    public final Context context;
    public final Set<TimeCallback> timeCallbacks = new CopyOnWriteArraySet<>();
    public final Map<RequestPriority, Integer> tunnelCounts = new EnumMap<>(RequestPriority.class);
    public volatile int tunnelLimit = DEFAULT_TUNNEL_LIMIT;

    public TcpTunnelManager(Context context) {
        this.context = context;
    }

    public void addTimeCallback(TimeCallback callback) {
        timeCallbacks.add(callback);
    }

    public void removeTimeCallback(TimeCallback callback) {
        timeCallbacks.remove(callback);
    }

    /**
     * Adds connections for the priority, up to the tunnel limit in all.
     */
    public synchronized void addTcpTunnel(RequestPriority priority, int connectionCount) {
        if (priority == null || connectionCount <= 0) {
            return;
        }
        int room = Math.max(0, tunnelLimit - getTcpTunnelCount());
        Integer current = tunnelCounts.get(priority);
        tunnelCounts.put(priority, (current == null ? 0 : current) + Math.min(room, connectionCount));
    }

    /**
     * Closes every connection of the priority.
     */
    public synchronized void drainTcpTunnel(RequestPriority priority) {
        tunnelCounts.remove(priority);
    }

    public synchronized int getTcpTunnelCount() {
        int count = 0;
        for (Integer value : tunnelCounts.values()) {
            count += value;
        }
        return count;
    }

    public int getTunnelLimit() {
        return tunnelLimit;
    }
}
