package com.meituan.metrics.traffic.listener;

import java.util.List;
import java.util.Map;

/**
 * 监听每次HTTP请求的统计
 */
public interface HttpStatListener extends TrafficListener {
    /**
     * @param url 请求的url
     * @param startTimeMs 开始时间
     * @param endTimeMs 结束时间
     * @param requestHeader 请求的http header map
     * @param responseHeader 响应的http header map
     */
    void onHttpStat(String url, long startTimeMs, long endTimeMs,
                    Map<String, List<String>> requestHeader,
                    Map<String, List<String>> responseHeader);

}
