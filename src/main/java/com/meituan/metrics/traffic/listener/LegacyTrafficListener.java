package com.meituan.metrics.traffic.listener;

/**
 * 兼容旧版的流量监听
 * @deprecated
 */
@Deprecated
public interface LegacyTrafficListener extends TrafficListener {
    /**
     * 兼容的流量统计接口
     *
     * @deprecated
     */
    @Deprecated
    void onLegacy(long trafficMB, String summary);
}
