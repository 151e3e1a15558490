/*
 * Pair of maps for one metrics report: string tags and float metrics, each keyed by name.
 * DataCollector.reportMetrics sends nothing unless metrics is non-empty, while tags may be null or
 * empty.
 */
package com.sankuai.meituan.mapfoundation.datacollector;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

/**
 * description: 通用监测数据模型
 */
public final class MetricData {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Map<String, String> tags;

    public Map<String, Float> metrics;


    public MetricData(Map<String, String> tags, Map<String, Float> metrics) {
        if (PatchProxy.isSupport(new Object[]{tags, metrics}, this, changeQuickRedirect, 15603629)) {
            PatchProxy.accessDispatch(new Object[]{tags, metrics}, this, changeQuickRedirect, 15603629);
            return;
        }
        this.tags = tags;
        this.metrics = metrics;
    }
}
