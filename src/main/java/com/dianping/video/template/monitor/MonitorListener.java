/*
 * Single callback interface through which a VideoMonitorInfo is handed over for reporting.
 */
package com.dianping.video.template.monitor;

public interface MonitorListener {
    void onReport(VideoMonitorInfo info);
}
