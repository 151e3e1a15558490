/*
 * Process-wide registry of live tunnels, one per host, plus the set of server IPs that live
 * tunnels are currently connected to. createTunnel builds a LiveTunnelService, wraps it in a
 * RawClient and a LiveRawClientWrapper, and stores the wrapper under the config's host.
 * getRawClient later looks that wrapper up and resumes a stopped client, and
 * LiveRawClientWrapper.destroy calls removeTunnel to drop the entry. LiveTunnelService's
 * connection callbacks add and remove IPs, and its address selection reads them. Creation and
 * lookup are both refused while PikeConfig.liveMultiTunnelEnabled is false.
 */
package com.dianping.sdk.pike.service.live;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dianping.nvtunnelkit.utils.TextUtils2;
import com.dianping.sdk.pike.PikeConfig;
import com.dianping.sdk.pike.PikeLogger;
import com.dianping.sdk.pike.service.RawClient;
import com.dianping.sdk.pike.util.ReportUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class LiveTunnelManager {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "PikeLiveTunnelManager";
    /**
     * A ConcurrentHashMap, so individual gets, puts and removes on it need no lock.
     */
    public Map<String, LiveRawClientWrapper> tunnelMap;
    /**
     * A plain HashSet, so every access goes through the synchronized addIp, removeIp and
     * containsIp.
     */
    public Set<String> connectedIps;

    public LiveTunnelManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 93427)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 93427);
            return;
        }
        this.connectedIps = new HashSet();
        this.tunnelMap = new ConcurrentHashMap();
    }

    public static LiveTunnelManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7586533)) {
            return (LiveTunnelManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 7586533);
        }
        // The holder class builds INSTANCE once, when SingletonHolder is first loaded, and class
        // loading makes that thread-safe.
        return SingletonHolder.getInstance();
    }

    public RawClient getRawClient(@NonNull String host) {
        if (PatchProxy.isSupport(new Object[]{host}, this, changeQuickRedirect, 7137756)) {
            return (RawClient) PatchProxy.accessDispatch(new Object[]{host}, this, changeQuickRedirect, 7137756);
        }
        // With the switch off, every host yields null, including hosts whose tunnels were created
        // while it was on.
        if (!PikeConfig.liveMultiTunnelEnabled) {
            return null;
        }
        LiveRawClientWrapper wrapper = tunnelMap.get(host);
        if (wrapper != null) {
            RawClient client = wrapper.getClient();
            // A client that is stopped but not released is resumed before it is returned; a
            // released client is returned as it is.
            if (client != null && client.isStopped() && !client.isReleased()) {
                client.resume();
            }
            return client;
        }
        // Reached only when no wrapper exists for the host, so callers get null here, just as they
        // do with the switch off.
        PikeLogger.debug(TAG, "obtainRawClient is null: " + host);
        return null;
    }

    public LiveTunnel createTunnel(Context context, LiveTunnelConfig config) throws LiveTunnelException {
        if (PatchProxy.isSupport(new Object[]{context, config}, this, changeQuickRedirect, 4666276)) {
            return (LiveTunnel) PatchProxy.accessDispatch(new Object[]{context, config}, this, changeQuickRedirect, 4666276);
        }
        // The checks run in this order: null config (10003), switch off (10001), existing host,
        // then the limit (10002).
        if (config == null)
            throw new LiveTunnelException(LiveTunnelException.CODE_NULL_CONFIG, "tunnel config is null");

        if (!PikeConfig.liveMultiTunnelEnabled) {
            PikeLogger.debug(TAG, "live multi-tunnel is not enable");
            throw new LiveTunnelException(LiveTunnelException.CODE_NOT_ENABLED, "live multi-tunnel is not enable");
        }

        // An existing tunnel for the host is returned as it is, even if this call passes a
        // different name or context, and the limit check is skipped for it.
        if (tunnelMap.containsKey(config.getHost()) && tunnelMap.get(config.getHost()) != null) {
            PikeLogger.debug(TAG, "live tunnel service is exist: " + config.getHost());
            return tunnelMap.get(config.getHost());
        }

        // For example, with liveTunnelMaxCount 2 and hosts a and b stored, host c throws
        // CODE_MAX_COUNT, while a or b still gets its tunnel back because the existing-host check
        // runs first.
        if (tunnelMap.size() >= PikeConfig.liveTunnelMaxCount) {
            ReportUtil.report("pike_live_conn_reach_max", 200, 0, 0, 0, "", config.getHost(), "");
            PikeLogger.debug(TAG, "create live tunnel failed, count reach max count: " + tunnelMap.size() + ", host: " + config.getHost());
            throw new LiveTunnelException(LiveTunnelException.CODE_MAX_COUNT, "pike live tunnel reach max count");
        }

        LiveTunnelService tunnelService = new LiveTunnelService(context, config);
        String name = config.getName();
        // The default name applies only to the RawClient; LiveTunnelService still builds its own
        // label from config.getName().
        if (TextUtils2.isEmpty(name))
            name = "pike-live";
        RawClient client = new RawClient(context, name, tunnelService);

        LiveRawClientWrapper wrapper = new LiveRawClientWrapper(config, client);
        // Stored before the caller starts the tunnel, so getRawClient finds the client even if
        // start was never called.
        tunnelMap.put(config.getHost(), wrapper);
        PikeLogger.debug(TAG, "create live tunnel service: " + config.getHost());
        return wrapper;
    }

    public synchronized void addIp(String ip) {
        if (PatchProxy.isSupport(new Object[]{ip}, this, changeQuickRedirect, 265689)) {
            PatchProxy.accessDispatch(new Object[]{ip}, this, changeQuickRedirect, 265689);
            return;
        }
        // Null or empty IPs are ignored here, and removeIp ignores them the same way.
        if (!TextUtils2.isEmpty(ip)) {
            connectedIps.add(ip);
        }
    }

    public synchronized void removeIp(String ip) {
        if (PatchProxy.isSupport(new Object[]{ip}, this, changeQuickRedirect, 194757)) {
            PatchProxy.accessDispatch(new Object[]{ip}, this, changeQuickRedirect, 194757);
            return;
        }
        if (!TextUtils2.isEmpty(ip)) {
            connectedIps.remove(ip);
        }
    }

    public synchronized boolean containsIp(String ip) {
        if (PatchProxy.isSupport(new Object[]{ip}, this, changeQuickRedirect, 11000933)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ip}, this, changeQuickRedirect, 11000933)).booleanValue();
        }
        // This method has no empty check; nulls are never added, so a null ip is simply not found.
        return connectedIps.contains(ip);
    }

    public void removeTunnel(String host) {
        if (PatchProxy.isSupport(new Object[]{host}, this, changeQuickRedirect, 14644640)) {
            PatchProxy.accessDispatch(new Object[]{host}, this, changeQuickRedirect, 14644640);
            return;
        }
        // Removing a host that has no entry does nothing except skip the log line.
        LiveRawClientWrapper removeTunnel = tunnelMap.remove(host);
        if (removeTunnel != null) {
            PikeLogger.debug(TAG, "remove tunnel service: " + host);
        }
    }

    public static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public static final LiveTunnelManager INSTANCE = new LiveTunnelManager();

        public static LiveTunnelManager getInstance() {
            return INSTANCE;
        }
    }

}
