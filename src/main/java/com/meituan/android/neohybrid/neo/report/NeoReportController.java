/*
 * Keeps one per-instance map of report tags and attaches it to outgoing reports. putParam and
 * putAllParams add to the stored map. Each report method builds a fresh copy, overlays the
 * caller's map on it so caller entries win on key clashes, and passes the result to
 * MetricsReporter or JsReporter, leaving the stored tags unchanged.
 */
package com.meituan.android.neohybrid.neo.report;

import android.text.TextUtils;

import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.FileUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NeoReportController {
    public static final String CONTROLLER_NAME = "com.meituan.android.neohybrid.neo.report.NeoReportController";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stored tags; every report method copies this map instead of changing it, so what one caller
     * merges in never leaks into later reports.
     */
    public Map<String, Object> values;

    public NeoReportController() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15504430)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15504430);
        } else {
            this.values = new HashMap<>();
        }
    }

    public static void reportSdkInfo() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 6608387)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 6608387);
            return;
        }
        // Builds a fixed map of SDK version and container type, whose keys match
        // NeoReport.NEO_SDK_VERSION and NB_CONTAINER; the method is static and reads no instance
        // tags.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("neo_sdk_version", "1.0.0");
        hashMap.put("nb_container", "hybrid");
        // The map is handed to FileUtils.save under controllerName(), which returns
        // CONTROLLER_NAME unless PatchProxy takes the call.
        FileUtils.save(controllerName(), hashMap);
    }

    public static String controllerName() {
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 14581100) ? (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 14581100) : CONTROLLER_NAME;
    }

    // Returns a copy, so callers can add tags without touching the stored ones
    public Map<String, Object> copyParams() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9715865) ? (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9715865) : new HashMap<>(this.values);
    }

    /**
     * Returns null for an unknown key, and also for a key stored with a null value through
     * putAllParams.
     */
    public Object getParam(String str) {
        return PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, 7432083) ? PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, 7432083) : this.values.get(str);
    }

    public void putParam(String str, Object obj) {
        if (PatchProxy.isSupport(new Object[]{str, obj}, this, changeQuickRedirect, 7184957)) {
            PatchProxy.accessDispatch(new Object[]{str, obj}, this, changeQuickRedirect, 7184957);
        } else if (!TextUtils.isEmpty(str) && obj != null) {
            this.values.put(str, obj);
        }
    }

    public void putAllParams(Map<String, ?> map) {
        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, 11245659)) {
            PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, 11245659);
        } else if (!CollectionUtils.isEmpty(map)) {
            this.values.putAll(map);
        }
    }

    public Map<String, Object> mergeParams(Map<String, Object> map) {
        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, 7444874)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, 7444874);
        }
        // HashMap.putAll(null) throws NullPointerException, so a null or empty map is replaced
        // with an empty one first.
        if (CollectionUtils.isEmpty(map)) {
            map = new HashMap<>();
        }
        // Caller entries go in last and win: stored {a=1, b=2} merged with {b=3} gives {a=1, b=3}.
        Map<String, Object> copyParams = copyParams();
        copyParams.putAll(map);
        return copyParams;
    }

    public void reportValues(String str, Map<String, Object> map, List<Float> list) {
        if (PatchProxy.isSupport(new Object[]{str, map, list}, this, changeQuickRedirect, 7606877)) {
            PatchProxy.accessDispatch(new Object[]{str, map, list}, this, changeQuickRedirect, 7606877);
            return;
        }
        // Same merge as mergeParams; the merged copy is then sent as a metric, with list passed
        // through, possibly null.
        if (CollectionUtils.isEmpty(map)) {
            map = new HashMap<>();
        }
        Map<String, Object> copyParams = copyParams();
        copyParams.putAll(map);
        MetricsReporter.report(str, copyParams, list);
    }

    public void reportDetail(String str, String str2, String str3, Map<String, Object> map) {
        if (PatchProxy.isSupport(new Object[]{str, str2, str3, map}, this, changeQuickRedirect, 7657803)) {
            PatchProxy.accessDispatch(new Object[]{str, str2, str3, map}, this, changeQuickRedirect, 7657803);
            return;
        }
        // Same merge, then JsReporter.reportDetail receives the other arguments unchanged.
        if (CollectionUtils.isEmpty(map)) {
            map = new HashMap<>();
        }
        Map<String, Object> copyParams = copyParams();
        copyParams.putAll(map);
        JsReporter.reportDetail(str, str2, str3, copyParams);
    }

    public void reportStatus(String str, String str2, String str3, Map<String, Object> map) {
        if (PatchProxy.isSupport(new Object[]{str, str2, str3, map}, this, changeQuickRedirect, 15959626)) {
            PatchProxy.accessDispatch(new Object[]{str, str2, str3, map}, this, changeQuickRedirect, 15959626);
            return;
        }
        // Same merge, then JsReporter.reportStatus.
        if (CollectionUtils.isEmpty(map)) {
            map = new HashMap<>();
        }
        Map<String, Object> copyParams = copyParams();
        copyParams.putAll(map);
        JsReporter.reportStatus(str, str2, str3, copyParams);
    }

    public void reportAction(String str, String str2, Map<String, Object> map) {
        if (PatchProxy.isSupport(new Object[]{str, str2, map}, this, changeQuickRedirect, 13024541)) {
            PatchProxy.accessDispatch(new Object[]{str, str2, map}, this, changeQuickRedirect, 13024541);
            return;
        }
        // Same merge, then JsReporter.reportAction.
        if (CollectionUtils.isEmpty(map)) {
            map = new HashMap<>();
        }
        Map<String, Object> copyParams = copyParams();
        copyParams.putAll(map);
        JsReporter.reportAction(str, str2, copyParams);
    }
}
