package com.dianping.sdk.pike;

import android.content.Context;

import com.dianping.sdk.pike.metrics.MetricReporter;
import com.dianping.sdk.pike.service.live.LiveTunnel;
import com.dianping.sdk.pike.service.live.LiveTunnelConfig;
import com.dianping.sdk.pike.service.live.LiveTunnelException;
import com.dianping.sdk.pike.service.live.LiveTunnelManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The shared side of Pike: the global setup, the started clients and the Connectables of each
 * business, which are opened and closed with the shared tunnel. No push tunnel is part of this
 * build, so no business is ever connected.
 */
public class PikeClient2 {

    /** Gives the device's union id when Pike needs it. */
    public interface UnionIdProvider extends PikeGlobal.UnionIdProvider {
    }

    public static final Map<String, List<Connectable>> CONNECTABLES = new ConcurrentHashMap<>();
    public static final Map<String, List<PikeClient>> CLIENTS = new ConcurrentHashMap<>();
    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    public static volatile MetricReporter metricReporter;

    public static void init(Context context, String appName, UnionIdProvider provider) {
        PikeGlobal.init(context, PikeGlobal.appId, appName, provider);
    }

    public static void init(Context context, int appId, UnionIdProvider provider) {
        PikeGlobal.init(context, appId, PikeGlobal.appName, provider);
    }

    /**
     * A live tunnel of its own to the config's host, made by LiveTunnelManager when the live
     * multi-tunnel is enabled (PikeConfig.liveMultiTunnelEnabled); its tunnel never connects here.
     */
    public static LiveTunnel createLiveTunnel(Context context, LiveTunnelConfig config) throws LiveTunnelException {
        return LiveTunnelManager.getInstance().createTunnel(context, config);
    }

    public static MetricReporter getMetricReporter() {
        return metricReporter;
    }

    public static void setMetricReporter(MetricReporter reporter) {
        metricReporter = reporter;
    }

    public static void execute(Runnable task) {
        if (task != null) {
            EXECUTOR.execute(task);
        }
    }

    /** Adds a Connectable of bzId; a bzId keeps one of each. */
    public static void addConnectable(String bzId, Connectable connectable) {
        if (bzId == null || connectable == null) {
            return;
        }
        synchronized (CONNECTABLES) {
            List<Connectable> list = CONNECTABLES.get(bzId);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                CONNECTABLES.put(bzId, list);
            }
            if (!list.contains(connectable)) {
                list.add(connectable);
            }
        }
    }

    public static void removeConnectable(String bzId, Connectable connectable) {
        List<Connectable> list = bzId == null ? null : CONNECTABLES.get(bzId);
        if (list != null) {
            list.remove(connectable);
        }
    }

    /** Closes the Connectables of bzId, as when its tunnel goes down. */
    public static void closeConnectables(String bzId) {
        List<Connectable> list = bzId == null ? null : CONNECTABLES.get(bzId);
        if (list != null) {
            for (Connectable connectable : list) {
                connectable.close();
            }
        }
    }

    public static boolean isConnected(String bzId) {
        return isTunnelReady(bzId);
    }

    /** Whether the tunnel of bzId is up: never, in this build. */
    public static boolean isTunnelReady(String bzId) {
        return false;
    }

    static void attach(PikeClient client) {
        String bzId = client.getBzId();
        synchronized (CLIENTS) {
            List<PikeClient> list = CLIENTS.get(bzId);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                CLIENTS.put(bzId, list);
            }
            if (!list.contains(client)) {
                list.add(client);
            }
        }
    }

    static void detach(PikeClient client) {
        List<PikeClient> list = CLIENTS.get(client.getBzId());
        if (list != null) {
            list.remove(client);
        }
    }

    /** The started clients of bzId. */
    public static List<PikeClient> getClients(String bzId) {
        List<PikeClient> list = bzId == null ? null : CLIENTS.get(bzId);
        return list == null ? new CopyOnWriteArrayList<PikeClient>() : list;
    }
}
