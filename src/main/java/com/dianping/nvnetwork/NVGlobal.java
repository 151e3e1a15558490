package com.dianping.nvnetwork;

import android.content.Context;

import com.dianping.monitor.MonitorService;

/**
 * Process-wide settings of the network library: context, app id, unionid, debug switch and the
 * forced tunnel.
 */
public final class NVGlobal {

    public static volatile Context context;
    public static volatile int appId;
    public static volatile String unionid;
    public static volatile boolean debug;
    public static volatile int forceTunnel;
    public static volatile MonitorService monitorService = new NoOpMonitor();
    public static volatile String debugTunnelHost;
    public static volatile int debugTunnelPort;
    public static volatile boolean backgroundMode;

    private NVGlobal() {
    }

    public static void init(Context context, int appId, String unionid) {
        NVGlobal.context = context.getApplicationContext();
        NVGlobal.appId = appId;
        NVGlobal.unionid = unionid;
    }

    public static boolean isInit() {
        return context != null;
    }

    public static Context context() {
        return context;
    }

    public static int appId() {
        return appId;
    }

    public static String unionid() {
        return unionid;
    }

    public static void setDebug(boolean debug) {
        NVGlobal.debug = debug;
    }

    public static boolean debug() {
        return debug;
    }

    /**
     * Forces the tunnel of every request (0: none).
     */
    public static void setForceTunnel(int tunnel) {
        forceTunnel = tunnel;
    }

    public static int forceTunnel() {
        return forceTunnel;
    }

    /**
     * The long-connection debug proxy (a null host and port 0: none).
     */
    public static void debugTunnelAddress(String host, int port) {
        debugTunnelHost = host;
        debugTunnelPort = port;
    }

    /**
     * Whether the app is in the background, as the lifecycle monitor sees it.
     */
    public static void setBackgroundModeInner(boolean background) {
        backgroundMode = background;
    }

    /**
     * The service that the engine reports its figures to; NoOpMonitor drops them.
     */
    public static MonitorService monitorService() {
        return monitorService;
    }
}
