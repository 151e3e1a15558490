package com.sankuai.meituan.mtliveqos.statistic;

import java.util.HashMap;
import java.util.Map;

/**
 * Named values of one report (StatisticReporter.reportWithData).
 */
public class MetricData {
    public final Map<String, Float> values = new HashMap<>();
}
