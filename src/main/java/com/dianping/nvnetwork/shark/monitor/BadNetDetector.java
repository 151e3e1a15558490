package com.dianping.nvnetwork.shark.monitor;

import android.content.Context;

/**
 * Keeps the latest aggregated network data of the process and tells whether the network to a host
 * is usable.
 */
public class BadNetDetector {

    public static volatile BadNetDetector instance;

    public final Context context;
    /**
     * The latest aggregated data; null until a first result has been computed.
     */
    public volatile OutputNetStatusData netStatusData;

    public BadNetDetector(Context context) {
        this.context = context;
    }

    public static BadNetDetector getInstance(Context context) {
        if (instance == null) {
            synchronized (BadNetDetector.class) {
                if (instance == null) {
                    instance = new BadNetDetector(context == null ? null : context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public OutputNetStatusData getNetStatusData() {
        return netStatusData;
    }

    /**
     * The network counts as usable unless the monitored quality is BAD or OFFLINE.
     */
    public boolean isNetworkOk(String host) {
        return !NetStatusMonitor.getInstance().isNetBad();
    }
}
