package com.dianping.monitor.metric;

/**
 * Told how a metric sent at once fared: b() when the server took it, a(code, error) when not
 * (code -1 when the request failed).
 */
public interface MetricSendCallback {

    void a(int code, Object error);

    void b();
}
