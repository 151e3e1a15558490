/*
 * Receives traffic events: category, event name, time and JSON extras.
 */
package com.meituan.metrics.traffic.listener;

import org.json.JSONObject;

public interface TrafficEventListener extends TrafficListener {

    /**
     * 流量事件回调
     */
    void onEvent(String category, String event, long time, JSONObject extra);
}
