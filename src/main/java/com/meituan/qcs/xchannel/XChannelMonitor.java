/*
 * Provides a single process-wide monitoring reporter built on DefaultMonitorService. The instance
 * is created lazily from the application context, with the environment's channel id as its user
 * type. The class defines negative error codes for reports and a pv4 overload that fixes the rate
 * at 100. It also supplies the union id from the global environment.
 */
package com.meituan.qcs.xchannel;

import android.content.Context;

public class XChannelMonitor extends com.dianping.monitor.impl.DefaultMonitorService {
    /**
     * Stays null until the first getInstance call creates it.
     */
    public static XChannelMonitor instance;

    public static final int ERROR_IO = -105;

    public static final int ERROR_TIMEOUT = -102;

    public static final int ERROR_SEND_FAILED = -150;

    public static final int ERROR_CANCELLED = -151;

    public static final int ERROR_CONNECTION_CLOSED = -152;

    public static final int ERROR_NOT_CONNECTED = -153;

    public static final int ERROR_RESPONSE_NULL = -154;

    public static final int ERROR_PARSE = -199;

    public static final int ERROR_SERVER = -503;

    public static final int ERROR_GENERIC = -8001;

    public static final int ERROR_NO_NETWORK = -170;

    /**
     * Synchronized so concurrent first calls create only one instance; after that, the context
     * argument is ignored and only the application context is ever kept.
     */
    public synchronized static XChannelMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new XChannelMonitor(context.getApplicationContext(), XChannelGlobal.getEnvironment().getChannelId());
        }

        return instance;
    }

    public XChannelMonitor(Context context, int userType) {
        super(context, userType);
    }

    /**
     * Same report without a sample rate: every call is reported (rate 100).
     */
    public void pv4(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes, int responseTime, String ip, String extend) {
        pv4(time, command, network, tunnel, code, requestBytes, responseBytes, responseTime, ip, extend, 100);
    }

    @Override
    public String getUnionid() {
        // Read from the environment on every call, so a changed union id shows up in the next
        // report.
        return XChannelGlobal.getEnvironment().getUnionId();
    }
}
