/*
 * Defines the two calls an installed reporter implements and static helpers that look up
 * Recce.getReporter on every call and return quietly when it is null. reportMetric joins base tags
 * (SDK, app and OS versions, platform, bundle) with the caller's, and events are sent as type "SC"
 * with the name used as both model and view name.
 */
package com.meituan.android.recce.reporter;

import com.meituan.android.recce.Recce;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reporting channel of Recce; the one installed with Recce.setReporter receives the static
 * reports below (none installed: they are dropped).
 */
public interface RecceReporter {
    void report(String type, String modelName, String viewName, String requestUUID, Map<String, Object> data);

    void reportMetrics(String prefix, Map<String, Object> tags, List<Float> values);

    static Map<String, Object> getBaseTags(String bundleName) {
        Map<String, Object> tags = new HashMap<>();
        tags.put("recceVersion", Recce.getSdkVersion());
        tags.put("appVersion", Recce.getAppVersion());
        tags.put("osVersion", Recce.getOsVersion());
        tags.put("platform", "android");
        // With a null bundle name the key is left out rather than stored as null.
        if (bundleName != null) {
            tags.put("bundleName", bundleName);
        }
        return tags;
    }

    static void reportMetric(String bundleName, String name, Map<String, Object> tags, List<Float> values) {
        RecceReporter reporter = Recce.getReporter();
        if (reporter == null) {
            return;
        }
        Map<String, Object> all = getBaseTags(bundleName);
        if (tags != null) {
            // Caller tags are added after the base tags, so a caller's "platform" tag replaces
            // "android".
            all.putAll(tags);
        }
        reporter.reportMetrics(name, all, values);
    }

    static void reportTimedEvent(long cost, String name, String requestUUID, Map<String, Object> tags) {
        RecceReporter reporter = Recce.getReporter();
        if (reporter == null) {
            return;
        }
        Map<String, Object> data = new HashMap<>();
        if (tags != null) {
            data.putAll(tags);
        }
        // cost is put last, so it overrides any "cost" entry in the tags.
        data.put("cost", cost);
        reporter.report("SC", name, name, requestUUID, data);
    }

    static void reportEvent(String name, Map<String, Object> tags) {
        RecceReporter reporter = Recce.getReporter();
        if (reporter == null) {
            return;
        }
        // The tags go through as given, null included, with an empty request id.
        reporter.report("SC", name, name, "", tags);
    }
}
