/*
 * Builds tags from the context's bundle name and session id plus the extra map, whose keys win on
 * a clash, and sends them through the context's own reporter; when the context or its reporter is
 * null, it falls back to the global RecceReporter.reportEvent.
 */
package com.meituan.android.recce.reporter;

import com.meituan.android.recce.context.RecceContext2;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends an event of a business context, tagged with its bundle and session.
 */
public class ReportHelper {

    public static void report(RecceContext2 businessContext, String eventName, Map<String, Object> extra) {
        Map<String, Object> tags = new HashMap<>();
        if (businessContext != null) {
            tags.put("bundleName", businessContext.getBundleName());
            tags.put("sessionId", businessContext.getSessionId());
        }
        if (extra != null) {
            tags.putAll(extra);
        }
        RecceReporter reporter = businessContext != null ? businessContext.getReporter() : null;
        if (reporter != null) {
            reporter.report("SC", eventName, eventName, "", tags);
        } else {
            RecceReporter.reportEvent(eventName, tags);
        }
    }
}
