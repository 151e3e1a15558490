package com.sankuai.meituan.mtliveqos.statistic;

/**
 * The old event form; StatisticReporter.reportLegacyEvent takes it and sends nothing.
 */
public class MetricEvent {
}
