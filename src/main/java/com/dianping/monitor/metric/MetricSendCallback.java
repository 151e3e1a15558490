package com.dianping.monitor.metric;

/**
 * Told whether a metric sent at once reached the server (its HTTP code, or -1 on failure).
 */
public interface MetricSendCallback {

    void onSend(boolean success, int code);
}
