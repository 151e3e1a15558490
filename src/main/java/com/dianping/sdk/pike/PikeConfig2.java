package com.dianping.sdk.pike;

import android.content.Context;

import com.dianping.monitor.MonitorService;

/**
 * Engine settings of Pike: the send window of a connection.
 */
public class PikeConfig2 {

    /** Packets a connection may have in flight. */
    public static final int FLOW_WINDOW_CAPACITY = 10;
    /** Slots taken when a window starts. */
    public static final int FLOW_WINDOW_USED = 0;
    /** Free slots below which sending waits. */
    public static final int FLOW_WINDOW_THRESHOLD = 2;
    /** How long a taken slot is held at most, in ms. */
    public static final long FLOW_WINDOW_TIMEOUT = 5000L;

    public static volatile MonitorService monitorService;

    /** The load balancer's host and interval; none is configured in this build, so it is off. */
    public static volatile boolean lbEnabled = false;
    public static volatile String lbHost = "";
    public static volatile int lbIntervalSeconds = 60;
    public static volatile boolean ipv6Enabled = false;
    /** The QQ process asks its own host (by HTTP DNS). */
    public static volatile boolean qqProcessHttpDnsEnabled = false;
    public static volatile String qqProcessHttpDnsHost = "";

    /** The flag that Pike's reports carry (ReportUtil); none is configured, so 0. */
    public static volatile int reportFlag;

    public static int getAppId() {
        return PikeGlobal.appId;
    }

    /** The app's version name, or "" before Pike is set up. */
    public static String getAppVersion() {
        Context context = PikeGlobal.context;
        if (context == null) {
            return "";
        }
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /** The device's union id that monitor points are sent under, or "". */
    public static String getMonitorIdentity() {
        PikeGlobal.UnionIdProvider provider = PikeGlobal.unionIdProvider;
        String unionId = provider == null ? null : provider.unionid();
        return unionId == null ? "" : unionId;
    }

    /** The monitor Pike reports through: the one set, or one for the app once Pike is set up. */
    public static MonitorService getMonitorService() {
        if (monitorService == null && PikeGlobal.context != null) {
            synchronized (PikeConfig2.class) {
                if (monitorService == null) {
                    monitorService = new com.dianping.monitor.impl.DefaultMonitorService(PikeGlobal.context, PikeGlobal.appId) {
                        @Override
                        public String getUnionid() {
                            return getMonitorIdentity();
                        }
                    };
                }
            }
        }
        return monitorService;
    }
}
