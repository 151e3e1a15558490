/*
 * Collects per-API call timings from trace reports and hands them out in time windows, as a
 * lifecycle-aware reporter. fillReportParams records start/end pairs into statisticData, using
 * apiItemsByKey to find each API's single entry. takeApiStageStatistics later drains the pairs
 * that fall inside a window. A cleanup task calls release 12 seconds after onCreate or after the
 * latest onPageCreate, dropping data nobody took. Every entry point returns early while isDisabled
 * holds, and onDestroy nulls both collections so later calls find nothing to record or read.
 */
package com.meituan.msi.metrics;

import com.meituan.msi.bean.ApiCallback;
import com.meituan.msi.bean.ModeFlags;
import com.meituan.msi.lifecycle.LifecycleCallbacks;
import com.meituan.msi.log.MsiLogger;
import com.meituan.msi.provider.IContainerStageProvider;
import com.meituan.msi.util.GrayscaleManager;
import com.meituan.msi.util.TaskScheduler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class CMetricsManager extends BaseApiTraceReporter implements LifecycleCallbacks {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String FFP_END_KEY = "1237400_90217584_FFPEnd";
    public static final int CLEANUP_DELAY_SECONDS = 12;
    /**
     * Until this is set, isDisabled stays true, so nothing is collected.
     */
    public IContainerStageProvider containerStageProvider;
    public ApiStageStatisticData statisticData;
    /**
     * Indexes the entries in statisticData.apiDetails by scope followed by apiName, so repeated
     * calls of one API share one entry. Flush markers are kept in the list only, never here.
     */
    public Map<String, ApiStageStatisticData.ApiStageStatisticItem> apiItemsByKey;
    /**
     * Null means no cleanup is pending; scheduleCleanup only schedules when it is null.
     */
    public ScheduledFuture cleanupFuture;

    public CMetricsManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16599521)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16599521);
            return;
        }
        this.statisticData = new ApiStageStatisticData();
        this.apiItemsByKey = new HashMap();
        this.cleanupFuture = null;
    }

    @Override
    public synchronized void fillReportParams(ApiCallback callback, JSONObject reportParams, JSONObject traceParams) {
        if (PatchProxy.isSupport(new Object[]{callback, reportParams, traceParams}, this, changeQuickRedirect, 15860290)) {
            PatchProxy.accessDispatch(new Object[]{callback, reportParams, traceParams}, this, changeQuickRedirect, 15860290);
            return;
        }
        MsiLogger.i("CMetrics msi process api Data");
        if (isDisabled()) {
            return;
        }
        // Both are nulled by onDestroy, after which recording is skipped.
        if (this.apiItemsByKey == null || this.statisticData == null) {
            return;
        }

        // Each flush report appends a fresh marker, so list order records where each flush
        // happened relative to the API entries around it.
        if (traceParams.has("isJSCAPIDataFlushed")) {
            // Marker entry separating flushed JSC API data
            ApiStageStatisticData.ApiStageStatisticItem item = new ApiStageStatisticData.ApiStageStatisticItem();
            item.isJSCAPIDataFlushed = true;
            this.statisticData.apiDetails.add(item);
        } else {
            String scope = traceParams.optString("scope");
            String name = traceParams.optString("apiName");
            String uniqueKey = scope + name;

            ApiStageStatisticData.ApiStageStatisticItem item = apiItemsByKey.get(uniqueKey);
            if (item == null) {
                item = new ApiStageStatisticData.ApiStageStatisticItem();
                item.scope = scope;
                item.name = name;
                // optBoolean yields false when the key is absent, so such an API is counted as
                // async.
                item.isSyncApi = traceParams.optBoolean("isSync");
                this.statisticData.apiDetails.add(item);
                apiItemsByKey.put(uniqueKey, item);
            }

            ApiStageStatisticData.ApiTimestamp timestamp = new ApiStageStatisticData.ApiTimestamp();
            // optLong yields 0 for a missing key, giving for example a duration equal to the end
            // time when only "end" is present.
            timestamp.startTime = traceParams.optLong("start");
            timestamp.endTime = traceParams.optLong("end");
            item.apiTimestamps.add(timestamp);
        }

    }

    @Override
    public synchronized void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9825816)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9825816);
            return;
        }
        if (isDisabled()) {
            return;
        }
        MsiLogger.i("CMetrics msi clearAllCMetricsData");
        if (apiItemsByKey != null) {
            apiItemsByKey.clear();
        }
        if (statisticData != null && statisticData.apiDetails != null) {
            statisticData.apiDetails.clear();
        }
    }

    @Override
    public String buildReport(ApiCallback callback, JSONObject reportParams,
                              JSONObject traceParams)
            throws JSONException {
        if (PatchProxy.isSupport(new Object[]{callback, reportParams, traceParams}, this,
                changeQuickRedirect,
                13291858)) {
            return (String) PatchProxy.accessDispatch(new Object[]{callback, reportParams, traceParams}, this,
                    changeQuickRedirect, 13291858);
        }

        // A report needs a trace id to look up its stored trace, and a details object to merge
        // into; without either, null is returned and no trace is removed.
        if (reportParams == null || traceParams == null || traceParams.opt("traceId") == null) {
            return null;
        }
        JSONObject details = reportParams.optJSONObject("details");
        if (details == null) {
            return null;
        }

        mergeTraceInfo(traceParams, details);
        return calculateReportData(details).toString();
    }

    /**
     * removeTrace takes the trace out, so a second call with the same id finds nothing and returns
     * null without touching details.
     */
    public final ApiTraceReporter.TraceData mergeTraceInfo(JSONObject traceParams, JSONObject details) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{traceParams, details}, this, changeQuickRedirect, 10628145)) {
            return (ApiTraceReporter.TraceData) PatchProxy.accessDispatch(new Object[]{traceParams, details}, this, changeQuickRedirect, 10628145);
        }
        ApiTraceReporter.TraceData traceData = removeTrace(traceParams.optString("traceId"));
        if (traceData == null) {
            return traceData;
        }
        JSONObject timestamps = traceData.traceTimestamps;
        if (timestamps != null) {
            Iterator<String> keys = timestamps.keys();
            while (keys.hasNext()) {
                String name = keys.next();
                // Keys already in details are overwritten by the trace's values.
                details.put(name, timestamps.get(name));
            }
            // The container stage is copied only when the trace carried timestamps.
            traceParams.put("containerStage", traceData.containerStage);
        }

        return traceData;
    }

    @Override
    public void onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8086514)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8086514);
            return;
        }
        MsiLogger.i("CMetrics msi onCreate scheduleCleanup");
        if (isDisabled()) {
            return;
        }
        // Starts the countdown that discards collected data if nobody takes it within
        // CLEANUP_DELAY_SECONDS.
        scheduleCleanup();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15515133)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15515133);
            return;
        }
        // Under the lock, so a concurrent fillReportParams or takeApiStageStatistics sees either
        // the full data or both fields null.
        synchronized (this) {
            this.statisticData = null;
            this.apiItemsByKey = null;
        }
        // Flushing and cancelling run on the scheduler rather than the calling thread.
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                CMetricsManager.this.flush();
                CMetricsManager.this.cancelCleanup();
            }
        });
    }

    @Override
    public void onPageCreate(int webViewId, ModeFlags flags) {
        if (PatchProxy.isSupport(new Object[]{new Integer(webViewId), flags}, this, changeQuickRedirect, 11975261)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(webViewId), flags}, this, changeQuickRedirect, 11975261);
            return;
        }
        super.onPageCreate(webViewId, flags);
        MsiLogger.i("CMetrics msi onPageCreate scheduleCleanup");
        if (isDisabled()) {
            return;
        }
        // scheduleCleanup does nothing while a future is held, so cancelling first is what
        // restarts the 12-second countdown on each new page.
        cancelCleanup();
        scheduleCleanup();
    }

    public final void cancelCleanup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9722135)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9722135);
            return;
        }
        // The reference is cleared whether or not the task has finished, so scheduleCleanup can
        // schedule again.
        if (cleanupFuture != null && !cleanupFuture.isDone()) {
            // Passing false lets a release that has already started finish instead of interrupting
            // it.
            cleanupFuture.cancel(false);
        }
        cleanupFuture = null;
    }

    public void setContainerStageProvider(IContainerStageProvider containerStageProvider) {
        this.containerStageProvider = containerStageProvider;
    }

    /**
     * Collects and removes the recorded API timestamps whose end time lies within
     * [startTime, endTime] for APIs matching the given sync mode.
     */
    public synchronized ApiStageStatisticData takeApiStageStatistics(boolean isSyncApi, long startTime, long endTime) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isSyncApi ? (byte) 1 : (byte) 0), new Long(startTime), new Long(endTime)}, this, changeQuickRedirect, 16203683)) {
            return (ApiStageStatisticData) PatchProxy.accessDispatch(new Object[]{new Byte(isSyncApi ? (byte) 1 : (byte) 0), new Long(startTime), new Long(endTime)}, this, changeQuickRedirect, 16203683);
        }
        if (isDisabled()) {
            return null;
        }
        MsiLogger.i("CMetrics msi getApiStageStatisticData start");
        if (statisticData == null || statisticData.apiDetails == null) {
            // Data was discarded by onDestroy, so an empty result is returned rather than null.
            return new ApiStageStatisticData();
        }

        ApiStageStatisticData result = new ApiStageStatisticData();
        Iterator<ApiStageStatisticData.ApiStageStatisticItem> iterator = statisticData.apiDetails.iterator();
        while (iterator.hasNext()) {
            ApiStageStatisticData.ApiStageStatisticItem item = iterator.next();
            if (item.isJSCAPIDataFlushed && !result.isJSCAPIDataFlushed) {
                result.isJSCAPIDataFlushed = true;
                iterator.remove();
                break;
            }

            Boolean isSync = item.isSyncApi;
            // XOR is true when the entry's mode differs from the requested one, so only matching
            // APIs are read; entries with no mode, such as markers, are skipped.
            if (isSync == null || isSync ^ isSyncApi) {
                continue;
            }

            ApiStageStatisticData.ApiStageStatisticItem resultItem = null;
            List<ApiStageStatisticData.ApiTimestamp> usedTimestamps = new ArrayList<>();
            for (ApiStageStatisticData.ApiTimestamp timestamp : item.apiTimestamps) {
                // Range is inclusive on both ends and judged by end time only; out-of-range calls
                // stay for a later window.
                if (timestamp.endTime < startTime || timestamp.endTime > endTime) {
                    continue;
                }
                if (resultItem == null) {
                    resultItem = new ApiStageStatisticData.ApiStageStatisticItem();
                    resultItem.scope = item.scope;
                    resultItem.name = item.name;
                    resultItem.isSyncApi = item.isSyncApi;
                    resultItem.totalCount = 0;
                    resultItem.totalDuration = 0L;
                }
                long duration = timestamp.endTime - timestamp.startTime;
                // A call whose end precedes its start is neither counted nor removed. With pairs
                // (100,150) and (200,190) in window [0,300], only 50 ms is counted and the second
                // pair stays, keeping the entry alive.
                if (duration < 0) {
                    continue;
                }
                result.totalCount++;
                result.totalDuration += duration;
                resultItem.totalCount++;
                resultItem.totalDuration += duration;
                usedTimestamps.add(timestamp);
            }
            // Only counted timestamps are drained, so each call is reported at most once.
            item.apiTimestamps.removeAll(usedTimestamps);

            // An entry that had only negative-duration calls in range leaves no item in the
            // result.
            if (resultItem != null && resultItem.totalCount > 0) {
                result.apiDetails.add(resultItem);
            }

            if (item.apiTimestamps.isEmpty()) {
                iterator.remove();
                // The key is rebuilt the same way fillReportParams built it, keeping the map in
                // step with the list.
                apiItemsByKey.remove(item.scope + item.name);
            }
        }

        MsiLogger.i("CMetrics msi getApiStageStatisticData end");
        return result;
    }

    public final boolean isDisabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15324856)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15324856);
        }
        // Collection runs only once a container stage provider is set and the grayscale switch for
        // FFP_END_KEY is on.
        return containerStageProvider == null || !GrayscaleManager.isGrayscale(FFP_END_KEY);
    }

    /**
     * Not synchronized; the cleanup itself goes through the synchronized release, which clears but
     * keeps both collections usable.
     */
    public final void scheduleCleanup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3840925)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3840925);
            return;
        }
        if (cleanupFuture == null) {
            cleanupFuture = TaskScheduler.schedule(new Runnable() {
                @Override
                public void run() {
                    MsiLogger.i("CMetrics msi execute scheduleCleanup with clearAllCMetricsData");
                    CMetricsManager.this.release();
                }
            }, CLEANUP_DELAY_SECONDS, TimeUnit.SECONDS);
        }
    }
}
