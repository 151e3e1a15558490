package com.sankuai.meituan.skyeye.library.core;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

/**
 * Builds the reports that the cache keeps and the dispatcher sends.
 */
public final class ReportDataParse {

    private ReportDataParse() {
    }

    /**
     * A report of business, module and type, seen on pageName. Reports made in the online
     * environment are normal; the others are sent as smells.
     */
    public static class ReportData {
        public static final int KIND_EVENT = 0;
        public static final int KIND_BABEL = 1;

        public final int kind;
        public String business;
        public String module;
        public String type;
        public String pageName;
        public String describe;
        public String reportJson;
        public int weight = 1;
        public boolean normal = true;
        public boolean needReportProviderData;

        public ReportData(int kind) {
            this.kind = kind;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        /**
         * A report whose content is the given log map, already as JSON.
         */
        public void setBabelMap(String babelMap) {
            this.reportJson = babelMap;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof ReportData)) {
                return false;
            }
            ReportData that = (ReportData) o;
            return kind == that.kind && normal == that.normal && TextUtils.equals(business, that.business)
                    && TextUtils.equals(module, that.module) && TextUtils.equals(type, that.type)
                    && TextUtils.equals(pageName, that.pageName) && TextUtils.equals(describe, that.describe)
                    && TextUtils.equals(reportJson, that.reportJson);
        }

        @Override
        public int hashCode() {
            return java.util.Arrays.hashCode(new Object[]{kind, normal, business, module, type, pageName, describe, reportJson});
        }
    }

    /**
     * The report of an event, or null without a module or a type. With a callback, the account
     * facts are added when the report is sent.
     */
    public static ReportData createReportData(String business, String module, String type, String label, Map debug,
                                              boolean isOnlineEnv, String debugInfo, SkyeyeMonitorImpl.MonitorCallback callback) {
        if (TextUtils.isEmpty(module) || TextUtils.isEmpty(type)) {
            return null;
        }
        ReportData data = new ReportData(ReportData.KIND_EVENT);
        data.business = business;
        data.module = module;
        data.type = type;
        data.describe = label;
        data.pageName = SkyeyeManager.resolvePageName(true);
        data.reportJson = debugInfo;
        data.normal = isOnlineEnv;
        data.needReportProviderData = callback != null;
        return data;
    }

    /**
     * The data of a report as a JSON object text, with the business it belongs to.
     */
    public static String parseDebugInfo(String business, Map debug) {
        JsonObject json = debug == null ? new JsonObject() : new Gson().toJsonTree(debug).getAsJsonObject();
        if (!TextUtils.isEmpty(business)) {
            json.addProperty("business", business);
        }
        return json.toString();
    }

    /**
     * Adds the account facts of the callback to the report's data.
     */
    public static void fillProviderData(ReportData reportData, SkyeyeMonitorImpl.MonitorCallback callback) {
        JsonObject json;
        try {
            json = new JsonParser().parse(reportData.reportJson).getAsJsonObject();
        } catch (Exception e) {
            json = new JsonObject();
        }
        JsonObject provider = new Gson().toJsonTree(callback.providerData()).getAsJsonObject();
        for (Map.Entry<String, com.google.gson.JsonElement> entry : provider.entrySet()) {
            json.add(entry.getKey(), entry.getValue());
        }
        reportData.reportJson = json.toString();
        reportData.needReportProviderData = false;
    }
}
