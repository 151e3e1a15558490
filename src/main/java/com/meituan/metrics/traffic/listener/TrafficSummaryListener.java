package com.meituan.metrics.traffic.listener;

import com.meituan.metrics.util.TrafficStats;

/**
 * 流量汇总统计回调
 */
public interface TrafficSummaryListener extends TrafficListener {
    /**
     * @param stats   流量统计信息
     * @param summary 汇总标识
     */
    void onSummary(TrafficStats stats, boolean summary);
}
