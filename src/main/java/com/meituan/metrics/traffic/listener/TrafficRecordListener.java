/*
 * Registering an implementation places it in the registry's record listener list.
 */
package com.meituan.metrics.traffic.listener;

import com.meituan.metrics.traffic.TrafficRecord;

public interface TrafficRecordListener extends TrafficListener {

    /**
     * 逐个监听流量记录的更新
     */
    void onRecord(TrafficRecord record);
}
