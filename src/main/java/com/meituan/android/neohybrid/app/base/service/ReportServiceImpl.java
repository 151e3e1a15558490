/*
 * Builds and sends analytics events, metrics and shared tags for hybrid containers. dispatchEvent
 * and dispatchMetrics both merge the caller's labels with the parameter map from
 * buildReportParams, send the result to a statistics Channel or a MetricMonitorService, and then
 * log a one-line summary through logService. buildReportParams builds that map once per container
 * and caches it in the container store under REPORT_PARAMS_KEY. Later calls get the same map
 * instance, so values added by dispatchMessage show up in every report that follows for that
 * container.
 */
package com.meituan.android.neohybrid.app.base.service;

import android.net.Uri;
import android.text.TextUtils;

import com.dianping.monitor.impl.MetricMonitorService;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.channel.Channel;
import com.meituan.android.neohybrid.framework.NeoSdk;
import com.meituan.android.neohybrid.protocol.app.AppInfo;
import com.meituan.android.neohybrid.protocol.config.NSFConfig;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.neohybrid.protocol.services.LogService;
import com.meituan.android.neohybrid.protocol.services.ReportService;
import com.meituan.android.neohybrid.protocol.utils.ProtocolUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportServiceImpl implements ReportService {
    public Channel channel;
    public LogService logService;

    /**
     * Store key for the cached parameter map, derived from the simple class name.
     */
    public static final String REPORT_PARAMS_KEY = ReportServiceImpl.class.getSimpleName() + "_report_params";
    public static final String TAG = "d";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * When PatchProxy supports this method id, the whole body is handed to it and neither field is
     * set; otherwise the default channel is the one named "pay".
     */
    public ReportServiceImpl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9261617)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9261617);
            return;
        }
        logService = NeoSdk.getContext().getServiceManager().getReportService();
        channel = Statistics.getChannel("pay");
    }

    @Override
    public void dispatchEvent(ContainerContext containerContext, String channelStr, String pageName, String logType, String cid, String bid, JsonObject labJsonObj, JsonObject valLabJsonObj) {
        if (PatchProxy.isSupport(new Object[]{containerContext, channelStr, pageName, logType, cid, bid, labJsonObj, valLabJsonObj}, this, changeQuickRedirect, 9063829)) {
            PatchProxy.accessDispatch(new Object[]{containerContext, channelStr, pageName, logType, cid, bid, labJsonObj, valLabJsonObj}, this, changeQuickRedirect, 9063829);
            return;
        }
        // An empty or null channel name falls back to the default channel from the constructor.
        Channel channel = TextUtils.isEmpty(channelStr) ? this.channel : Statistics.getChannel(channelStr);
        // With no channel or no logType, nothing is written; only the raw inputs are logged so the
        // bad call can be traced.
        if (channel == null || TextUtils.isEmpty(logType)) {
            String logTips = String.format(
                    "#reportLx params error:\n"
                            + "logType=%s\n"
                            + "bid=%s\n"
                            + "cid=%s\n"
                            + "lab=%s",
                    logType, bid, cid, String.valueOf(labJsonObj));
            logService.report(logTips, TAG);
            return;
        }
        /* 自定义Report参数 */
        if (valLabJsonObj != null && valLabJsonObj.has("key")) {
            String key = valLabJsonObj.get("key").getAsString();
            Map<String, Object> tagUpdateValue = valLabJsonObj.has("value") ?
                    ProtocolUtils.jsonObjectToMap(valLabJsonObj.getAsJsonObject("value")) : new HashMap<String, Object>();
            channel.updateTag(key, tagUpdateValue);
        }
        // Labels go in first and the container parameters second, so a parameter such as "url"
        // overrides a caller label with the same name. The map is a copy, so the cached map is not
        // changed.
        Map<String, Object> valLabMap = new HashMap<>();
        valLabMap.putAll(ProtocolUtils.jsonObjectToMap(labJsonObj));
        valLabMap.putAll(buildReportParams(containerContext));

        // Any empty cid is reported as "c_pay_neo".
        cid = TextUtils.isEmpty(cid) ? "c_pay_neo" : cid;
        // A logType outside these five writes nothing but still reaches the summary log below.
        switch (logType) {
            case "MC":
                channel.writeModelClick(pageName, bid, valLabMap, cid);
                break;
            case "MV":
                channel.writeModelView(pageName, bid, valLabMap, cid);
                break;
            case "SC":
                channel.writeSystemCheck(pageName, bid, valLabMap, cid);
                break;
            case "PV":
                // Page views carry the merged labels nested under "custom" rather than as a flat
                // map.
                Map<String, Object> pageViewMap = new HashMap<>();
                pageViewMap.put("custom", valLabMap);
                channel.writePageView(pageName, cid, pageViewMap);
                break;
            case "PD":
                channel.writePageDisappear(pageName, cid, valLabMap);
                break;
        }
        String logTips = "#reportLx:" +
                "logType=" + logType +
                ";bid=" + bid +
                ";cid=" + cid +
                ";lab=" + labJsonObj;
        // The full merged map is added to the log only in debug mode.
        if (NeoSdk.getContext().getAppInfo().isDebugMode()) {
            logTips += ";valLabMap=" + ProtocolUtils.toJsonObject(valLabMap);
        }
        logService.report(logTips, TAG);
    }

    @Override
    public void dispatchMessage(ContainerContext containerContext, String key, Object value) {
        if (PatchProxy.isSupport(new Object[]{containerContext, key, value}, this, changeQuickRedirect, 4590894)) {
            PatchProxy.accessDispatch(new Object[]{containerContext, key, value}, this, changeQuickRedirect, 4590894);
            return;
        }
        // Runs first so the cached map exists in the store before it is read; containerContext
        // must be non-null because its store is used directly.
        buildReportParams(containerContext);
        Object valObj = containerContext.getContainerStore().get(REPORT_PARAMS_KEY);
        // The value goes into the cached map itself, so every later event and metric for this
        // container carries it. For example, setting "load_finish" to true replaces the false set
        // at build time.
        if (valObj instanceof Map) {
            ((Map) valObj).put(key, value);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void dispatchMetrics(ContainerContext containerContext, String name, JsonObject labJsonObj, List<Float> values) {
        if (PatchProxy.isSupport(new Object[]{containerContext, name, labJsonObj, values}, this, changeQuickRedirect, 4992857)) {
            PatchProxy.accessDispatch(new Object[]{containerContext, name, labJsonObj, values}, this, changeQuickRedirect, 4992857);
            return;
        }

        Map<String, Object> valLabMap = new HashMap<>();
        // A null labJsonObj leaves only the container parameters as tags.
        if (labJsonObj != null) {
            valLabMap.putAll(ProtocolUtils.jsonObjectToMap(labJsonObj));
        }
        valLabMap.putAll(buildReportParams(containerContext));

        // With no values, a single 1f is reported, so the call counts as one occurrence of name.
        if (values == null || values.isEmpty()) {
            values = Collections.singletonList(1f);
        }
        final MetricMonitorService buffer = new MetricMonitorService(
                26,
                NeoSdk.getContext().getApplicationContext());
        // Every tag is turned into a string, so Boolean false becomes "false" and null becomes
        // "null".
        for (Map.Entry<String, Object> entry : valLabMap.entrySet()) {
            buffer.addTags(entry.getKey(), String.valueOf(entry.getValue()));
        }
        buffer.putValues(name, values);
        buffer.report();

        String logTips = "#reportRaptor:" +
                "name=" + name +
                ";tagMap=" + valLabMap +
                ";valueList=" + values;
        logService.report(logTips, TAG);
    }


    /**
     * Returns the cached map when there is one, so callers that change the result change the
     * shared copy.
     */
    public final Map<String, Object> buildReportParams(ContainerContext containerContext) {
        if (PatchProxy.isSupport(new Object[]{containerContext}, this, changeQuickRedirect, 9775993)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[]{containerContext}, this, changeQuickRedirect, 9775993);
        }
        // A null context gets a fresh map that is not cached.
        if (containerContext == null) {
            return new HashMap<>();
        }
        // 如果上下文中存在,不需要重新构建
        if ((containerContext.getContainerStore() != null)) {
            Object valObj = containerContext.getContainerStore().get(REPORT_PARAMS_KEY);
            if (valObj instanceof Map) {
                return (Map) valObj;
            }
        }

        String configReportParams = containerContext.getConfigHost().getConfig().getReportParams();
        // Gson returns null for a null or empty string, and that case leads to the empty map
        // below.
        JsonObject configObj = new Gson().fromJson(configReportParams, JsonObject.class);
        Map<String, Object> paramMap = null;
        if (configObj != null) {
            paramMap = ProtocolUtils.jsonObjectToMap(configObj);
        }
        if (paramMap == null) {
            paramMap = new HashMap<>();
        }
        /*针对场景需要处理的自定义参数*/
        paramMap.put("neo_scene", containerContext.getConfigHost().getConfig().getScene());
        paramMap.put("kernel", containerContext.getJsExecutor().getKernel());
        paramMap.put("container", containerContext.getContainerInfo().getName());
        paramMap.put("container_id", containerContext.getContainerInfo().getId());
        // Copies the store's "is_saved_state" entry as it is at build time; it is not refreshed
        // after caching.
        paramMap.put("is_saved_state", containerContext.getContainerStore().get("is_saved_state"));
        Uri uri = Uri.parse(containerContext.getConfigHost().getConfig().getUrl());
        paramMap.put("url", uri.getHost() + uri.getPath());
        paramMap.put("is_preload", containerContext.getConfigHost().getConfig().isPreload());
        // True only when the "nsf" plugin config has a non-empty response. The cast assumes that
        // plugin config is an NSFConfig.
        paramMap.put("preset_render_data", !TextUtils.isEmpty((((NSFConfig) containerContext.getConfigHost().findPluginConfig("nsf")).getNsfResponse())));
        paramMap.put("priority", "normal");

        AppInfo appInfo = NeoSdk.getContext().getAppInfo();
        paramMap.put("debug", appInfo.isDebugMode());
        paramMap.put("app_id", appInfo.getAppId());
        paramMap.put("app_name", appInfo.getAppName());
        paramMap.put("app_version", appInfo.getAppVersion());
        paramMap.put("user_id", appInfo.getUserId());
        paramMap.put("platform", appInfo.getPlatform());
        paramMap.put("os_version", appInfo.getOsVersion());
        paramMap.put("device_id", appInfo.getDeviceId());
        paramMap.put("city_id", appInfo.getCityId());
        paramMap.put("region", java.util.Locale.getDefault().getCountry());
        // Starts as false in the cached map; dispatchMessage with key "load_finish" can overwrite
        // it later.
        paramMap.put("load_finish", false);
        // 存入缓存
        if (containerContext.getContainerStore() != null) {
            containerContext.getContainerStore().put(REPORT_PARAMS_KEY, paramMap);
        }
        return paramMap;
    }
}
