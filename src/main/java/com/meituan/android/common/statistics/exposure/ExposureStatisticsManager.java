/*
 * Holds one shared map from mreq_id to its duration statistics. A null id returns null without
 * touching the map, since ConcurrentHashMap would throw on a null key.
 */
package com.meituan.android.common.statistics.exposure;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按 mreq_id 保存的曝光时长统计
 */
public class ExposureStatisticsManager {

    private static final ExposureStatisticsManager INSTANCE = new ExposureStatisticsManager();

    private final Map<String, ExposureStatisticInfo> statistics = new ConcurrentHashMap<>();

    public static ExposureStatisticsManager getInstance() {
        return INSTANCE;
    }

    public ExposureStatisticInfo getExposureStatistic(String mreqId) {
        return mreqId == null ? null : statistics.get(mreqId);
    }
}
