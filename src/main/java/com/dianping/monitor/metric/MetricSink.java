package com.dianping.monitor.metric;

/**
 * Takes metric records: addMetric queues one, sendMetric sends one at once, flush sends the queue.
 */
public interface MetricSink {

    int getValue(String key);

    void addMetric(MetricRecord record);

    void sendMetric(MetricRecord record, MetricSendCallback callback);

    void flush();
}
