/*
 * Reports prefetch-stage events for offline bundles, tagging each submitted event with the
 * Prefetch fetch type and sending it through RecceOfflineUtils.submitReport. Submission is gated
 * per business by isOfflineReportEnabled, which reads that business's horn bean from the
 * RecceOfflineManager2 singleton on each call. Versions arrive as lists, and joinVersions flattens
 * each list into one comma-separated wasm_version value.
 */
package com.meituan.android.recce.offline;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports prefetch events of offline bundles. Debug messages are assembled but never logged.
 */
public class PrefetchReporter {
    public static final String TAG = "RecceOfflinePrefetchRep";

    /**
     * Returns false when no bean exists for businessId, so a business without horn configuration
     * sends no prefetch reports. Otherwise the bean's isEnableOfflineRequestReport flag decides.
     */
    public static boolean isOfflineReportEnabled(String businessId) {
        RecceOfflineHornBusinessBean bean = RecceOfflineManager2.getInstance().getBean(businessId);
        if (bean == null) {
            return false;
        }
        return bean.isEnableOfflineRequestReport();
    }

    /**
     * Null and empty lists both give an empty string. Otherwise elements are joined with a bare
     * comma and no spaces, so ["1.0", "1.2"] becomes "1.0,1.2" and a single-element list returns
     * its one value. A null element is appended as the text null.
     */
    public static String joinVersions(List<String> versions) {
        if (versions == null || versions.size() == 0) {
            return "";
        }
        StringBuilder versionString = new StringBuilder();
        for (int i = 0; i < versions.size(); i++) {
            versionString.append(versions.get(i));
            // The comma is added after every element except the last, so the result has no
            // trailing separator.
            if (i != versions.size() - 1) {
                versionString.append(',');
            }
        }
        return versionString.toString();
    }

    public static void reportRequestStart(Context context, String businessId, List<String> version, RecceOfflineManagerType recceOfflineManagerType) {
        new StringBuilder().append("onRecceOfflineRequestStart: businessId is ").append(businessId).append(", version is ")
                .append(version).append(", recceOfflineManagerType is ").append(recceOfflineManagerType.getType());
    }

    public static void reportRequestFail(Context context, String businessId, List<String> version, RecceOfflineManagerType recceOfflineManagerType) {
        new StringBuilder().append("onRecceOfflineRequestFail: businessId is ").append(businessId).append(", version is ")
                .append(version).append(", recceOfflineManagerType is ").append(recceOfflineManagerType.getType());
        // The gate is evaluated on every call; when reporting is disabled for the business, the
        // method returns without submitting anything.
        if (!isOfflineReportEnabled(businessId)) {
            return;
        }
        // Sends through submitReport rather than the reportEvent used for realtime events, with
        // the version list joined into one wasm_version string.
        RecceOfflineUtils.submitReport(
                context,
                "recce_offline_request",
                ReportParamsBuilder.create()
                        .put("status", "fail")
                        .put("wasm_name", businessId)
                        .put("wasm_version", joinVersions(version))
                        .put("fetch_type", FetchType.Prefetch.getValue())
                        .put("offline_manager_v", recceOfflineManagerType.getType())
                        .build()
        );
    }

    public static void reportPrepareStart(Context context, String businessId, List<String> version, RecceOfflineManagerType recceOfflineManagerType) {
        new StringBuilder().append("onRecceOfflinePrepareStart: businessId is ").append(businessId)
                .append(", recceOfflineManagerType is ").append(recceOfflineManagerType.getType());
    }

    public static void reportPrepareFail(Context context, String businessId, List<String> version, String errorMessage, RecceOfflineManagerType recceOfflineManagerType) {
        new StringBuilder().append("onRecceOfflinePrepareFail: businessId is ").append(businessId).append(", errorMessage is ")
                .append(errorMessage).append(", recceOfflineManagerType is ").append(recceOfflineManagerType.getType());
    }

    /**
     * Wraps a single version in a one-element list so it can reuse reportPrepareSuccess.
     * joinVersions then returns that version unchanged, so "2.3" stays "2.3".
     */
    public static void reportPrepareSuccessForVersion(Context context, String businessId, String version, long startTime, long currentStartTime, RecceOfflineManagerType recceOfflineManagerType) {
        List<String> list = new ArrayList<>();
        list.add(version);
        reportPrepareSuccess(context, businessId, list, startTime, currentStartTime, recceOfflineManagerType);
    }


    public static void reportPrepareSuccess(Context context, String businessId, List<String> version, long startTime, long currentStartTime, RecceOfflineManagerType recceOfflineManagerType) {
        new StringBuilder().append("onRecceOfflinePrepareSuccess: businessId is ").append(businessId).append(", duration is ")
                .append(System.currentTimeMillis() - startTime).append(", version is ").append(version)
                .append(", recceOfflineManagerType is ").append(recceOfflineManagerType.getType());
        if (!isOfflineReportEnabled(businessId)) {
            return;
        }
        // Sends the same two timings as the realtime prepare success: duration_total from
        // startTime and duration from currentStartTime, both in milliseconds up to the moment of
        // submission.
        RecceOfflineUtils.submitReport(
                context,
                "recce_offline_prepare",
                ReportParamsBuilder.create()
                        .put("status", "success")
                        .put("wasm_name", businessId)
                        .put("wasm_version", joinVersions(version))
                        .put("offline_manager_v", recceOfflineManagerType.getType())
                        .put("fetch_type", FetchType.Prefetch.getValue())
                        .put("duration_total", (System.currentTimeMillis() - startTime))
                        .put("duration", (System.currentTimeMillis() - currentStartTime))
                        .build()
        );
    }

    /**
     * Gated like the other submitting methods, it sends only duration_total, measured from
     * startTime, with all versions joined into one value.
     */
    public static void reportCacheSuccess(Context context, String businessId, List<String> version, long startTime, RecceOfflineManagerType recceOfflineManagerType) {
        new StringBuilder().append("onRecceOfflineCacheSuccess: businessId is ").append(businessId).append(", duration is ")
                .append(System.currentTimeMillis() - startTime).append(", version is ").append(version)
                .append(", recceOfflineManagerType is ").append(recceOfflineManagerType.getType());
        if (!isOfflineReportEnabled(businessId)) {
            return;
        }
        RecceOfflineUtils.submitReport(
                context,
                "recce_offline_cache",
                ReportParamsBuilder.create()
                        .put("status", "success")
                        .put("wasm_name", businessId)
                        .put("wasm_version", joinVersions(version))
                        .put("duration_total", (System.currentTimeMillis() - startTime))
                        .put("fetch_type", FetchType.Prefetch.getValue())
                        .put("offline_manager_v", recceOfflineManagerType.getType())
                        .build()
        );
    }



}
