/*
 * Writes network-request log entries to Logan, wrapping the caller's tags and details with an
 * environment JSON that describes the app, device and network. The client IP, net info map and
 * dolphin info are static state: the setters store them, and buildEnv reads them again on every
 * write. Listeners registered through addListener receive tags and details only when
 * notifyListeners is called; writeLog does not call it.
 */
package com.meituan.metrics.traffic.report;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.dianping.networklog.Logan;
import com.meituan.android.common.metricx.MetricxEnv;
import com.meituan.android.common.metricx.helpers.ContextProvider;
import com.meituan.android.common.metricx.utils.AppUtils;
import com.meituan.android.common.metricx.utils.NetworkUtils;
import com.meituan.android.common.metricx.utils.XLogger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TrafficLogReporter {

    /**
     * Passed as the tag list on every Logan.w call in writeLog, together with loganType.
     */
    public static final String[] loganTags = {"request"};
    public static final int loganType = 51;


    /**
     * Add, remove and notify all synchronize on this list object itself, so calls from different
     * threads are serialized.
     */
    public static List<Listener> listeners = new ArrayList<>();
    public static String clientIp;
    /**
     * buildEnv reads only the keys probeInfo, netIPStack, netQuality and isWeakNet from this map;
     * any other entries are ignored.
     */
    public static Map<String, Object> netInfoMap = new LinkedHashMap<>();
    public static Map<String, Object> dolphinInfo = new LinkedHashMap<>();

    public static void addListener(Listener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /**
     * All puts share one try block, so if one throws, the keys already added are kept and the
     * partly filled object is still returned.
     */
    public static JSONObject buildEnv(Context context) {
        JSONObject env = new JSONObject();
        try {
            env.put("app", valueOrDefault(AppUtils.getAppName(context), ""));
            env.put("appVersion", valueOrDefault(MetricxEnv.getInstance().getAppVersion(), ""));
            env.put("buildVersion", valueOrDefault(MetricxEnv.getInstance().getBuildVersion(), ""));
            env.put("uuid", valueOrDefault(MetricxEnv.getInstance().getUuid(), ""));
            env.put("os", "Android");
            env.put("osVersion", android.os.Build.VERSION.RELEASE);
            env.put("deviceProvider", android.os.Build.MANUFACTURER);
            env.put("deviceType", Build.MODEL);
            // clientIP is left out entirely when it is null or empty, while most string fields
            // fall back to "".
            if (!TextUtils.isEmpty(clientIp)) {
                env.put("clientIP", clientIp);
            }
            env.put("city", valueOrDefault(MetricxEnv.getInstance().getCity(), ""));
            env.put("mccmnc", valueOrDefault(NetworkUtils.getMccMnc(context), ""));
            env.put("vpn", NetworkUtils.isVpnOn(context));
            env.put("wifiName", NetworkUtils.getWifiName(context));
            // A key missing from the map gives null, and JSONObject.put with a null value removes
            // that name, so the field is simply left out.
            if (netInfoMap != null && !netInfoMap.isEmpty()) {
                env.put("probeInfo", netInfoMap.get("probeInfo"));
                env.put("netIPStack", netInfoMap.get("netIPStack"));
                env.put("netQuality", netInfoMap.get("netQuality"));
                env.put("isWeakNet", netInfoMap.get("isWeakNet"));
            }
            if (dolphinInfo != null && !dolphinInfo.isEmpty()) {
                // The map's entries are copied into a nested JSONObject under dolphin.
                env.put("dolphin", new JSONObject(dolphinInfo));
            }
        } catch (Exception e) {
            XLogger.debug("Metricx", "getEnv json出错");
        }
        return env;
    }

    // 通知观察者
    public static void notifyListeners(Map<String, Object> tags, JSONObject details) {
        synchronized (listeners) {
            // Iterating a copy lets a listener add or remove listeners during onReport without a
            // ConcurrentModificationException, since the lock is reentrant.
            for (Listener listener : new ArrayList<>(listeners)) {
                listener.onReport(tags, details);
            }
        }
    }

    /**
     * Returns the live map rather than a copy, so changes to it show up in the next buildEnv.
     */
    public static Map<String, Object> getDolphinInfo() {
        return dolphinInfo;
    }

    public static Map<String, Object> getNetInfoMap() {
        return netInfoMap;
    }

    public static void removeListener(Listener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public static String valueOrDefault(String value, String defaultValue) {
        // For example, null, "" and the literal "null" all give defaultValue, while " " is
        // returned unchanged.
        if (TextUtils.isEmpty(value) || "null".equals(value)) {
            return defaultValue;
        }
        return value;
    }

    public static void writeLog(Map<String, Object> tags, JSONObject details) {
        long st = System.currentTimeMillis();
        Context context = ContextProvider.getInstance().getContext();
        // A fresh env is built for each write, so it reflects the latest setter values and network
        // state.
        Logan.w(new NetLogContent.Builder().env(buildEnv(context)).tags(tags).details(details).build().toString(),
                loganType, loganTags);
        XLogger.debugArgs("Metrics", "NetLogManager:", "writeToLogan cost:" + (System.currentTimeMillis() - st));
    }

    public static void setClientIp(String clientIp) {
        TrafficLogReporter.clientIp = clientIp;
    }

    /**
     * Replaces the map reference itself; null is allowed because buildEnv checks for it.
     */
    public static void setNetInfoMap(Map<String, Object> netInfoMap) {
        TrafficLogReporter.netInfoMap = netInfoMap;
    }

    public static void setDolphinInfo(Map<String, Object> dolphinInfo) {
        TrafficLogReporter.dolphinInfo = dolphinInfo;
    }

    // 观察者接口
    public interface Listener {
        void onReport(Map<String, Object> tags, JSONObject details);
    }
}
