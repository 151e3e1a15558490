package com.meituan.metrics.net.report;

/**
 * Where the network reports of the metrics SDK go: the log channel they are sent on.
 */
public final class NetReportManager {

    public static final String DEFAULT_REPORT_CHANNEL = "p14";

    private static final NetReportManager INSTANCE = new NetReportManager();

    private volatile String reportChannel = DEFAULT_REPORT_CHANNEL;

    public static NetReportManager getInstance() {
        return INSTANCE;
    }

    public String getReportChannel() {
        return reportChannel;
    }

    public void setReportChannel(String reportChannel) {
        this.reportChannel = reportChannel;
    }
}
