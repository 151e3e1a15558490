/*
 * Sends metric samples with tags: reportRate wraps one float in a list and delegates to
 * reportValues, which builds a MetricBuffer, adds the cached common tags and then the caller's
 * tags, and commits. The common tags are built on first use and kept in a shared volatile field.
 * Any exception while building or committing is dropped.
 */
package com.sankuai.netlimiter.logger;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dianping.monitor.AppInfo;
import com.dianping.monitor.impl.MetricBuffer;
import com.dianping.monitor.impl.MetricBuilder;
import com.sankuai.android.spawn.utils.ListUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MonitorReporter {
    public static final String METRIC_LIMIT_COUNT = "NetLimitCount";
    public static final String METRIC_SECOND_LIMIT_RATE = "NetLimiterSecondLimitRate";

    public static final String KEY_BIZ = "biz";
    public static final String KEY_URL = "url";

    public static final float RATE_ON = 1.0f;
    public static final float RATE_OFF = 0.0f;

    /**
     * Null until the first getCommonTags call; volatile so a map assigned by one thread is seen by
     * others.
     */
    public static volatile Map<String, String> commonTags;

    public static void addTags(MetricBuilder metricBuilder, Map<String, String> tags) {
        if (metricBuilder == null || tags == null || tags.size() <= 0)
            return;

        for (Map.Entry<String, String> entry : tags.entrySet()) {
            metricBuilder.addTags(entry.getKey(), entry.getValue());
        }
    }

    public static Map<String, String> getCommonTags(Context context) {
        // Two threads racing past this check may each build and assign their own map.
        if (commonTags != null)
            return commonTags;

        // Filled completely before it is assigned, so a concurrent caller only sees a full map.
        Map<String, String> tags = new HashMap<>();
        tags.put("appVersion", AppInfo.getAppVersion(context));
        commonTags = tags;
        return tags;
    }


    public static void reportValues(@NonNull Context context, @NonNull String metricName, @NonNull List<Float> metricValue, Map<String, String> tags) {
        // Empty names or empty value lists are silently skipped, before any builder is created.
        if (TextUtils.isEmpty(metricName) || ListUtils.isNullOrEmpty(metricValue)) {
            return;
        }
        try {
            MetricBuilder builder = new MetricBuffer(10, context).withValues(metricName, metricValue);
            addTags(builder, getCommonTags(context));
            // Caller tags are added after the common tags.
            addTags(builder, tags);
            // Exceptions are caught so a failed report never reaches the caller.
            builder.commit();
        } catch (Exception ignored) {
        }
    }

    /**
     * @param rate 传入开关值即可
     */
    public static void reportRate(@NonNull Context context, @NonNull String metricName, float rate, Map<String, String> tags) {
        // For example RATE_ON becomes the one-element list [1.0].
        reportValues(context, metricName, ListUtils.listOf(new Float[]{rate}), tags);
    }
}
