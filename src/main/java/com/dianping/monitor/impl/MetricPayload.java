/*
 * Holds one aggregated metric (min, max, sum and counts) with its app, user, device and network
 * context. toJson turns it into a JSON string, and mapToJson converts the tags and extras maps
 * into nested objects.
 */
package com.dianping.monitor.impl;

import com.dianping.monitor.MonitorLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MetricPayload {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String appKey;
    public String appVersion;
    public String userId;
    public HashMap<String, String> tags;
    public HashMap<String, String> extras;
    public String metricName;
    public int minValue;
    public int maxValue;
    public int sum;
    public int count;
    public int successCount;
    public int errorCount;
    public int type;
    public String platform;
    public String osVersion;
    public String network;
    public String ip;
    public String region;

    // Serialized with single-letter keys.
    public static String toJson(MetricPayload payload) {
        ChangeQuickRedirect changeQuickRedirect = MetricPayload.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{payload}, null, changeQuickRedirect, 256685)) {
            return (String) PatchProxy.accessDispatch(new Object[]{payload}, null, changeQuickRedirect, 256685);
        }
        // The builder stays empty if any put throws, so a failed conversion returns an empty
        // string rather than partial JSON.
        StringBuilder sb = new StringBuilder();
        try {
            JSONObject jsonObject = new JSONObject();
            // With org.json, putting a null value removes the key, so null string fields are
            // simply absent from the output.
            jsonObject.put("a", payload.appKey);
            jsonObject.put("b", payload.appVersion);
            jsonObject.put("c", payload.metricName);
            jsonObject.put("d", payload.userId);
            // Tags and extras are written only when the map is non-null. A null map omits the key
            // entirely rather than writing an empty object.
            if (payload.tags != null) {
                jsonObject.put("e", mapToJson(payload.tags));
            }
            jsonObject.put("f", payload.minValue);
            // The keys do not follow field order: g holds sum and h holds maxValue.
            jsonObject.put("g", payload.sum);
            jsonObject.put("h", payload.maxValue);
            jsonObject.put("i", payload.count);
            if (payload.extras != null) {
                jsonObject.put("j", mapToJson(payload.extras));
            }
            jsonObject.put("k", payload.errorCount);
            jsonObject.put("l", payload.successCount);
            jsonObject.put("m", payload.type);
            jsonObject.put("n", payload.platform);
            jsonObject.put("o", payload.osVersion);
            jsonObject.put("p", payload.network);
            jsonObject.put("q", payload.ip);
            jsonObject.put("r", payload.region);
            sb.append(jsonObject.toString());
        } catch (Exception e2) {
            MonitorLog.logException(e2);
        }
        return sb.toString();
    }

    public static JSONObject mapToJson(Map<String, String> map) {
        ChangeQuickRedirect changeQuickRedirect = MetricPayload.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{map}, null, changeQuickRedirect, 2900842)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{map}, null, changeQuickRedirect, 2900842);
        }
        JSONObject jSONObject = new JSONObject();
        // A null or empty map yields an empty object {}.
        if (map != null && !map.isEmpty()) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                // Entries with a null key or value are skipped. A failing put is logged, and the
                // remaining entries are still copied.
                if (!(entry.getKey() == null || entry.getValue() == null)) {
                    try {
                        jSONObject.put(entry.getKey(), entry.getValue());
                    } catch (Exception e2) {
                        MonitorLog.logException(e2);
                    }
                }
            }
        }
        return jSONObject;
    }
}
