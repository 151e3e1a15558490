package com.meituan.metrics.traffic.listener;

import com.meituan.metrics.traffic.TrafficRecord;

/**
 * Receives each traffic record together with the state of its request.
 */
public interface TrafficStatListener extends TrafficListener {

    void recordTraffic(TrafficRecord record, int state);
}
