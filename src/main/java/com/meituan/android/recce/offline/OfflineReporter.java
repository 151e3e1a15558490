/*
 * Turns each stage of a realtime offline-bundle load into one analytics event sent through
 * RecceOfflineUtils.reportEvent. Request events go under recce_offline_request, preparation events
 * under recce_offline_prepare, cache writes under recce_offline_cache and preset cache writes
 * under recce_preset_cache. Every method is a stateless static call that builds its params with
 * ReportParamsBuilder. Each event carries the business id as wasm_name, the Realtime fetch type
 * and the manager type's getType() value as offline_manager_v, and events differ mainly in their
 * status string. Timed methods subtract caller-supplied stamps from System.currentTimeMillis() at
 * reporting time, so those stamps must be epoch milliseconds taken when the phase began.
 */
package com.meituan.android.recce.offline;

import android.content.Context;

/**
 * Reports realtime events of offline bundles. Debug messages are assembled but never logged.
 */
public class OfflineReporter {
    public static final String TAG = "RecceOfflineReport";

    /**
     * Marks the start of a realtime request for the given version. recceOfflineManagerType must be
     * non-null, because getType() is dereferenced before the event is sent, and a null would throw
     * instead of reporting.
     */
    public static void reportRequestStart(Context context, String businessId, String version, RecceOfflineManagerType recceOfflineManagerType) {
        new StringBuilder().append("onRecceOfflineRequestStart: businessId is ").append(businessId).append(", version is ")
                .append(version).append(", recceOfflineManagerType is ").append(recceOfflineManagerType.getType());
        RecceOfflineUtils.reportEvent(
                context,
                "recce_offline_request",
                ReportParamsBuilder.create()
                        .put("status", "start")
                        .put("wasm_name", businessId)
                        .put("wasm_version", version)
                        .put("fetch_type", FetchType.Realtime.getValue())
                        .put("offline_manager_v", recceOfflineManagerType.getType())
                        .build()
        );
    }

    /**
     * Pairs with reportRequestStart: same event name and the same keys, with only the status set
     * to fail, so the two events share everything except status for a given wasm_name and
     * wasm_version.
     */
    public static void reportRequestFail(Context context, String businessId, String version, RecceOfflineManagerType recceOfflineManagerType) {
        new StringBuilder().append("onRecceOfflineRequestFail: businessId is ").append(businessId).append(", version is ")
                .append(version).append(", recceOfflineManagerType is ").append(recceOfflineManagerType.getType());
        RecceOfflineUtils.reportEvent(
                context,
                "recce_offline_request",
                ReportParamsBuilder.create()
                        .put("status", "fail")
                        .put("wasm_name", businessId)
                        .put("wasm_version", version)
                        .put("fetch_type", FetchType.Realtime.getValue())
                        .put("offline_manager_v", recceOfflineManagerType.getType())
                        .build()
        );
    }

    /**
     * Opens the prepare phase without a version, so this event has no wasm_version key, unlike the
     * later prepare success, timeout and unavailable events.
     */
    public static void reportPrepareStart(Context context, String businessId, RecceOfflineManagerType recceOfflineManagerType) {
        new StringBuilder().append("onRecceOfflinePrepareStart: businessId is ").append(businessId)
                .append(", recceOfflineManagerType is ").append(recceOfflineManagerType.getType());
        RecceOfflineUtils.reportEvent(
                context,
                "recce_offline_prepare",
                ReportParamsBuilder.create()
                        .put("status", "start")
                        .put("wasm_name", businessId)
                        .put("fetch_type", FetchType.Realtime.getValue())
                        .put("offline_manager_v", recceOfflineManagerType.getType())
                        .build()
        );
    }

    /**
     * Reports a remote prepare success with two timings: duration_total is measured from startTime
     * and duration from currentStartTime. Example: with startTime 1000 and currentStartTime 1500,
     * reporting at 1800 gives duration_total 800 and duration 300.
     */
    public static void reportRemotePrepareSuccess(Context context, String businessId, String version, long startTime, long currentStartTime, RecceOfflineManagerType recceOfflineManagerType) {
        new StringBuilder().append("onRecceOfflinePrepareRemoteSuccess: businessId is ").append(businessId)
                .append(", duration is ").append(System.currentTimeMillis() - startTime).append(", version is ").append(version)
                .append(", recceOfflineManagerType is ").append(recceOfflineManagerType.getType());
        // Each duration reads the clock separately, so the two values are taken a moment apart.
        // Neither is clamped, so a stamp later than the current time yields a negative duration.
        RecceOfflineUtils.reportEvent(context,
                "recce_offline_prepare",
                ReportParamsBuilder.create()
                        .put("status", "remote_success")
                        .put("wasm_name", businessId)
                        .put("fetch_type", FetchType.Realtime.getValue())
                        .put("wasm_version", version)
                        .put("offline_manager_v", recceOfflineManagerType.getType())
                        .put("duration_total", (System.currentTimeMillis() - startTime))
                        .put("duration", (System.currentTimeMillis() - currentStartTime))
                        .build()
        );
    }

    /**
     * A remote prepare failure sends no version and no timing, only the status remote_fail with
     * the identifying keys.
     */
    public static void reportRemotePrepareFail(Context context, String businessId, RecceOfflineManagerType recceOfflineManagerType) {
        new StringBuilder().append("onRecceOfflinePrepareRemoteFail: businessId is ").append(businessId)
                .append(", recceOfflineManagerType is ").append(recceOfflineManagerType.getType());
        RecceOfflineUtils.reportEvent(
                context,
                "recce_offline_prepare",
                ReportParamsBuilder.create()
                        .put("status", "remote_fail")
                        .put("wasm_name", businessId)
                        .put("fetch_type", FetchType.Realtime.getValue())
                        .put("offline_manager_v", recceOfflineManagerType.getType())
                        .build()
        );
    }

    /**
     * Same keys and the same two timings as reportRemotePrepareSuccess. The two events are told
     * apart only by the status value preset_success, so the caller must pick the method that
     * matches what succeeded.
     */
    public static void reportPresetPrepareSuccess(Context context, String businessId, String version, long startTime, long currentStartTime, RecceOfflineManagerType recceOfflineManagerType) {
        new StringBuilder().append("onRecceOfflinePreparePresetSuccess: businessId is ").append(businessId)
                .append(", duration is ").append(System.currentTimeMillis() - startTime).append(", version is ").append(version)
                .append(", recceOfflineManagerType is ").append(recceOfflineManagerType.getType());
        RecceOfflineUtils.reportEvent(context,
                "recce_offline_prepare",
                ReportParamsBuilder.create()
                        .put("status", "preset_success")
                        .put("wasm_name", businessId)
                        .put("wasm_version", version)
                        .put("fetch_type", FetchType.Realtime.getValue())
                        .put("offline_manager_v", recceOfflineManagerType.getType())
                        .put("duration_total", (System.currentTimeMillis() - startTime))
                        .put("duration", (System.currentTimeMillis() - currentStartTime))
                        .build()
        );
    }

    /**
     * Counterpart of reportRemotePrepareFail with status preset_fail. The builder puts the keys in
     * a different order, but the set of keys is the same and carries no version or timing.
     */
    public static void reportPresetPrepareFail(Context context, String businessId, RecceOfflineManagerType recceOfflineManagerType) {
        new StringBuilder().append("onRecceOfflinePreparePresetFail: businessId is ").append(businessId)
                .append(", recceOfflineManagerType is ").append(recceOfflineManagerType.getType());
        RecceOfflineUtils.reportEvent(
                context,
                "recce_offline_prepare",
                ReportParamsBuilder.create()
                        .put("status", "preset_fail")
                        .put("fetch_type", FetchType.Realtime.getValue())
                        .put("wasm_name", businessId)
                        .put("offline_manager_v", recceOfflineManagerType.getType())
                        .build()
        );
    }

    /**
     * Overall prepare success with status success. Its keys and its duration_total and duration
     * timings match the remote and preset success events, computed the same way from startTime and
     * currentStartTime.
     */
    public static void reportPrepareSuccess(Context context, String businessId, String version, long startTime, long currentStartTime, RecceOfflineManagerType recceOfflineManagerType) {
        new StringBuilder().append("onRecceOfflinePrepareSuccess: businessId is ").append(businessId).append(", duration is ")
                .append(System.currentTimeMillis() - startTime).append(", version is ").append(version)
                .append(", recceOfflineManagerType is ").append(recceOfflineManagerType.getType());
        RecceOfflineUtils.reportEvent(
                context,
                "recce_offline_prepare",
                ReportParamsBuilder.create()
                        .put("status", "success")
                        .put("wasm_name", businessId)
                        .put("wasm_version", version)
                        .put("offline_manager_v", recceOfflineManagerType.getType())
                        .put("fetch_type", FetchType.Realtime.getValue())
                        .put("duration_total", (System.currentTimeMillis() - startTime))
                        .put("duration", (System.currentTimeMillis() - currentStartTime))
                        .build()
        );
    }

    /**
     * The only prepare event that adds error_message. The text is passed to the builder as given,
     * with no version key, so the failure is identified only by business id and message.
     */
    public static void reportPrepareFail(Context context, String businessId, String errorMessage, RecceOfflineManagerType recceOfflineManagerType) {
        new StringBuilder().append("onRecceOfflinePrepareFail: businessId is ").append(businessId).append(", errorMessage is ")
                .append(errorMessage).append(", recceOfflineManagerType is ").append(recceOfflineManagerType.getType());
        RecceOfflineUtils.reportEvent(
                context,
                "recce_offline_prepare",
                ReportParamsBuilder.create()
                        .put("status", "fail")
                        .put("wasm_name", businessId)
                        .put("error_message", errorMessage)
                        .put("fetch_type", FetchType.Realtime.getValue())
                        .put("offline_manager_v", recceOfflineManagerType.getType())
                        .build()
        );
    }


    /**
     * Status time_out. It carries the version but no duration, so elapsed time is not part of this
     * event even though a timeout implies one.
     */
    public static void reportPrepareTimeout(Context context, String businessId, String version, RecceOfflineManagerType recceOfflineManagerType) {
        new StringBuilder().append("onRecceOfflinePrepareTimeOut: businessId is ").append(businessId).append(", version is ")
                .append(version).append(", recceOfflineManagerType is ").append(recceOfflineManagerType.getType());
        RecceOfflineUtils.reportEvent(
                context,
                "recce_offline_prepare",
                ReportParamsBuilder.create()
                        .put("status", "time_out")
                        .put("wasm_name", businessId)
                        .put("wasm_version", version)
                        .put("fetch_type", FetchType.Realtime.getValue())
                        .put("offline_manager_v", recceOfflineManagerType.getType())
                        .build()
        );
    }

    /**
     * Status unavailable with the version; it has the same keys as reportPrepareTimeout and
     * differs only in status.
     */
    public static void reportPrepareUnavailable(Context context, String businessId, String version, RecceOfflineManagerType recceOfflineManagerType) {
        new StringBuilder().append("onRecceOfflinePrepareUnAvailable: businessId is ").append(businessId).append(", version is ")
                .append(version).append(", recceOfflineManagerType is ").append(recceOfflineManagerType.getType());
        RecceOfflineUtils.reportEvent(
                context,
                "recce_offline_prepare",
                ReportParamsBuilder.create()
                        .put("status", "unavailable")
                        .put("wasm_name", businessId)
                        .put("fetch_type", FetchType.Realtime.getValue())
                        .put("wasm_version", version)
                        .put("offline_manager_v", recceOfflineManagerType.getType())
                        .build()
        );
    }

    /**
     * Sends the same event name, status fail and keys as reportCacheFail, so the params alone do
     * not show which of the two methods produced the event. Only duration_total is timed, measured
     * from startTime.
     */
    public static void reportCacheFailWhenRebuild(Context context, String businessId, String version, long startTime, RecceOfflineManagerType recceOfflineManagerType) {
        new StringBuilder().append("onRecceOfflineCacheFailWhenReBuild: businessId is ").append(businessId)
                .append(", version is ").append(version).append(", recceOfflineManagerType is ").append(recceOfflineManagerType.getType());
        RecceOfflineUtils.reportEvent(
                context,
                "recce_offline_cache",
                ReportParamsBuilder.create()
                        .put("status", "fail")
                        .put("wasm_name", businessId)
                        .put("wasm_version", version)
                        .put("duration_total", (System.currentTimeMillis() - startTime))
                        .put("fetch_type", FetchType.Realtime.getValue())
                        .put("offline_manager_v", recceOfflineManagerType.getType())
                        .build()
        );
    }

    /**
     * Cache success takes one timestamp, so only duration_total is sent and there is no step
     * duration. Example: with startTime 2000, reporting at 2450 gives duration_total 450.
     */
    public static void reportCacheSuccess(Context context, String businessId, String version, long startTime, RecceOfflineManagerType recceOfflineManagerType) {
        new StringBuilder().append("onRecceOfflineCacheSuccess: businessId is ").append(businessId).append(", duration is ")
                .append(System.currentTimeMillis() - startTime).append(", version is ").append(version)
                .append(", recceOfflineManagerType is ").append(recceOfflineManagerType.getType());
        RecceOfflineUtils.reportEvent(
                context,
                "recce_offline_cache",
                ReportParamsBuilder.create()
                        .put("status", "success")
                        .put("wasm_name", businessId)
                        .put("wasm_version", version)
                        .put("duration_total", (System.currentTimeMillis() - startTime))
                        .put("fetch_type", FetchType.Realtime.getValue())
                        .put("offline_manager_v", recceOfflineManagerType.getType())
                        .build()
        );
    }

    /**
     * Mirror of reportCacheSuccess with status fail, using the same single duration_total from
     * startTime.
     */
    public static void reportCacheFail(Context context, String businessId, String version, long startTime, RecceOfflineManagerType recceOfflineManagerType) {
        new StringBuilder().append("onRecceOfflineCacheFail: businessId is ").append(businessId).append(", duration is ")
                .append(System.currentTimeMillis() - startTime).append(", version is ").append(version)
                .append(", recceOfflineManagerType is ").append(recceOfflineManagerType.getType());
        RecceOfflineUtils.reportEvent(
                context,
                "recce_offline_cache",
                ReportParamsBuilder.create()
                        .put("status", "fail")
                        .put("wasm_name", businessId)
                        .put("wasm_version", version)
                        .put("offline_manager_v", recceOfflineManagerType.getType())
                        .put("fetch_type", FetchType.Realtime.getValue())
                        .put("duration_total", (System.currentTimeMillis() - startTime))
                        .build()
        );
    }

    /**
     * Uses its own event name, recce_preset_cache, rather than recce_offline_cache, so preset
     * cache successes land in a separate event; otherwise the keys match reportCacheSuccess.
     */
    public static void reportPresetCacheSuccess(Context context, String businessId, String version, long startTime, RecceOfflineManagerType recceOfflineManagerType) {
        new StringBuilder().append("onRecceOfflinePresetCacheSuccess: businessId is ").append(businessId)
                .append(", duration is ").append(System.currentTimeMillis() - startTime).append(", version is ").append(version)
                .append(", recceOfflineManagerType is ").append(recceOfflineManagerType.getType());
        RecceOfflineUtils.reportEvent(
                context,
                "recce_preset_cache",
                ReportParamsBuilder.create()
                        .put("status", "success")
                        .put("wasm_name", businessId)
                        .put("wasm_version", version)
                        .put("duration_total", (System.currentTimeMillis() - startTime))
                        .put("fetch_type", FetchType.Realtime.getValue())
                        .put("offline_manager_v", recceOfflineManagerType.getType())
                        .build()
        );
    }


}
