/*
 * Turns recorded render traces and timing statistics into report payloads for first-screen (FFP)
 * measurement. traceToJson flattens an OnlineTrace into a compact JSONObject of per-thread task
 * periods, per-batch detail, looper stats from the renderer's LooperMonitor and aggregated shadow
 * task timings. It then stops recording and hands the last JS period to the renderer.
 * buildPageInfo builds a RenderSpendTimeStatistic from the RenderOnlineTracer's recorders and then
 * clears it. buildFFPReport returns a tag map only when FFP page-info reporting is enabled, and
 * reportFFPFromEvent sends metrics only when it is disabled, so at most one path produces output
 * for a given configuration.
 */
package com.meituan.msc.performance;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;

import com.meituan.android.common.weaver.interfaces.profiling.FFPCollectRequest;
import com.meituan.android.common.weaver.interfaces.profiling.FFPViewInfo;
import com.meituan.msc.blink.BlinkTaskNames;
import com.meituan.msc.common.report.MetricsReporter;
import com.meituan.msc.config.MSCRenderReportsConfig;
import com.meituan.msc.modules.reporter.MSCReporter;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.render.rn.NativeRenderer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class RenderReportHelper {

    public static final String TAG = "RenderReportHelper";
    /**
     * Checked at the start of every method here: when PatchProxy.isSupport reports a handler for
     * the given method id, the arguments are dispatched to it and its result is returned instead
     * of running the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The keys are short codes. ffpStart is the window start, and ffpValue is end minus start
     * (e.g. 1200 - 200 = 1000). fj is the first JS period, fs and fu are the batch-0 shadow and UI
     * periods, cu is the UI period current in the window, lu is the last UI period, and lj/ls are
     * the JS and shadow periods of its batch. Each period is appended relative to ffpStart. An
     * exception is logged, and the partly filled object is still returned.
     */
    public static JSONObject traceToJson(OnlineTrace traceData, long ffpStart, long ffpEnd, boolean isMock,
                                         NativeRenderer renderer) {
        if (PatchProxy.isSupport(new Object[]{traceData, new Long(ffpStart), new Long(ffpEnd), new Byte(isMock ? (byte) 1 : (byte) 0), renderer}, null, changeQuickRedirect, 940149)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{traceData, new Long(ffpStart), new Long(ffpEnd), new Byte(isMock ? (byte) 1 : (byte) 0), renderer}, null, changeQuickRedirect, 940149);
        }
        final JSONObject blinkOnlineTrace = new JSONObject();
        // With no trace, the renderer's online trace is reset to null and an empty object is
        // returned. Recording and monitoring are not stopped on this path.
        if (traceData == null) {
            renderer.setOnlineTrace(null);
            return blinkOnlineTrace;
        }
        // Declared outside the try so that the finally block can pass it to the renderer whether
        // the body completes, returns early or throws. It stays null when no last UI period
        // exists.
        OnlineTrace.TaskPeriod lastJsTaskPeriod = null;
        try {
            blinkOnlineTrace.put("ffpStart", ffpStart);
            blinkOnlineTrace.put("ffpValue", ffpEnd - ffpStart);
            final OnlineTrace.TaskPeriod nativeTrace = traceData.getFirstJsPeriod();
            if (null != nativeTrace) {
                nativeTrace.appendTo("fj", blinkOnlineTrace, ffpStart);
            }
            final OnlineTrace.TaskPeriod firstFrameBeginNativePeriod = traceData.getPeriod(OnlineTrace.ThreadType.SHADOW, 0);
            if (null != firstFrameBeginNativePeriod) {
                firstFrameBeginNativePeriod.appendTo("fs", blinkOnlineTrace, ffpStart);
            }

            final OnlineTrace.TaskPeriod firstFrameBeginUiPeriod = traceData.getPeriod(OnlineTrace.ThreadType.UI, 0);
            if (null != firstFrameBeginUiPeriod) {
                firstFrameBeginUiPeriod.appendTo("fu", blinkOnlineTrace, ffpStart);
            }

            final OnlineTrace.TaskPeriod curUiTaskPeriod = traceData.getCurrentUiPeriod(ffpStart, ffpEnd);
            if (null != curUiTaskPeriod) {
                curUiTaskPeriod.appendTo("cu", blinkOnlineTrace, ffpStart);
            }


            final OnlineTrace.TaskPeriod lastUiTaskPeriod;

            lastUiTaskPeriod = traceData.getLastUiPeriod(ffpStart, ffpEnd);
            // The monitor may be null, and each use below checks for that, so the mm and ui_mm
            // stats are simply omitted when it is null.
            final LooperMonitor performanceMonitor = renderer.getPerformanceMonitor();
            if (null != lastUiTaskPeriod) {

                lastUiTaskPeriod.appendTo("lu", blinkOnlineTrace, ffpStart);

                // The JS and shadow lookups use the last UI period's batchId, so lu, lj and ls all
                // describe the same batch.
                lastJsTaskPeriod = traceData.getPeriod(OnlineTrace.ThreadType.JS, lastUiTaskPeriod.batchId);
                if (null != lastJsTaskPeriod) {
                    lastJsTaskPeriod.appendTo("lj", blinkOnlineTrace, ffpStart);
                }

                final OnlineTrace.TaskPeriod lastShadowTaskPeriod = traceData.getPeriod(OnlineTrace.ThreadType.SHADOW, lastUiTaskPeriod.batchId);
                if (null != lastShadowTaskPeriod) {
                    lastShadowTaskPeriod.appendTo("ls", blinkOnlineTrace, ffpStart);
                }
                int maxBatchId = lastUiTaskPeriod.batchId;
                // Per-batch detail is written only when the last batch id is at most 12, which
                // bounds the loop to 13 iterations. With a higher id, the detail, lb and dc keys
                // are absent.
                if (maxBatchId <= 12) {
                    final JSONObject taskDetail = new JSONObject();
                    blinkOnlineTrace.put("detail", taskDetail);
                    // Holds the end time of the previous batch's UI period, or -1 when that batch
                    // was incomplete; the > 0 check below relies on this sentinel.
                    long uiEndTime = -1;
                    int renderCompleteCount = 0;
                    for (int i = 0; i <= maxBatchId; i++) {
                        int count = 0;

                        OnlineTrace.TaskPeriod firstJsTask = traceData.getPeriod(OnlineTrace.ThreadType.JS, i);
                        if (null != firstJsTask) {
                            firstJsTask.appendTo("js_" + i, taskDetail, ffpStart);
                            count++;
                        }

                        OnlineTrace.TaskPeriod shadowTaskPeriod = traceData.getPeriod(OnlineTrace.ThreadType.SHADOW, i);
                        if (null != shadowTaskPeriod) {
                            shadowTaskPeriod.appendTo("sh_" + i, taskDetail, ffpStart);
                            count++;
                        }

                        OnlineTrace.TaskPeriod uiTaskPeriod = traceData.getPeriod(OnlineTrace.ThreadType.UI, i);
                        if (null != uiTaskPeriod) {
                            // Trace: if batches 0 and 1 are complete and batch 2 lacks a shadow
                            // period, ui_1 gets mm from ui_0's end and ui_2 gets mm from ui_1's
                            // end. ui_3 gets none, because batch 2 reset uiEndTime to -1.
                            JSONObject uiTaskJson = uiTaskPeriod.appendTo("ui_" + i, taskDetail, ffpStart);
                            // Stats between the previous complete batch's UI end and this UI task's start
                            if (performanceMonitor != null && uiEndTime > 0) {
                                performanceMonitor.getStatsBetween(uiEndTime, uiTaskPeriod.start.time)
                                        .writeTo(uiTaskJson, "mm", ffpStart);
                            }
                            count++;
                        }

                        // A count of 3 means the batch has JS, shadow and UI periods, so
                        // uiTaskPeriod is non-null here. dc counts the complete batches from 0 to
                        // lb.
                        if (count == 3) {
                            renderCompleteCount++;
                            uiEndTime = uiTaskPeriod.end.time;
                        } else {
                            uiEndTime = -1;
                        }
                    }
                    blinkOnlineTrace.put("lb", maxBatchId);
                    blinkOnlineTrace.put("dc", renderCompleteCount);
                }

                // ui_mm covers the span from the last UI period's end to ffpEnd, and it is written
                // even when the per-batch detail was skipped.
                if (null != performanceMonitor) {
                    performanceMonitor.getStatsBetween(lastUiTaskPeriod.end.time, ffpEnd)
                            .writeTo(blinkOnlineTrace, "ui_mm", ffpStart);
                }
            }

            new StringBuilder("getStatisticTags() called with: blinkOnlineTrace = [").append(blinkOnlineTrace).append("]");

            // Recording and monitoring stop only after the summary periods have been read. With
            // isMock, the trace and monitor are also cleared before the shadow records are fetched
            // below; both callers in this class pass false.
            traceData.stopRecording();
            if (performanceMonitor != null) {
                performanceMonitor.stopMonitoring();
            }
            if (isMock) {
                traceData.clear();
                if (performanceMonitor != null) {
                    performanceMonitor.clear();
                }
            }

            // Returning early here still runs the finally block, so the renderer still receives
            // lastJsTaskPeriod.
            final List<Reporter> reporters = OnlineTrace.toReporters(traceData.getShadowRecords());
            if (reporters.isEmpty()) {
                return blinkOnlineTrace;
            }

            // Highest batch index recorded for the batch task
            Integer maxBatchId = null;
            // Reporters with other names are ignored. If none is named
            // BlinkTaskNames.Shadow.BATCH, maxBatchId stays null and the object is returned
            // without a shadow section.
            for (Reporter reporter : reporters) {
                if (TextUtils.equals(BlinkTaskNames.Shadow.BATCH, reporter.getName())) {
                    if (maxBatchId == null || reporter.getBatchId() > maxBatchId) {
                        maxBatchId = reporter.getBatchId();
                    }
                }
            }

            if (maxBatchId == null) {
                return blinkOnlineTrace;
            }

            // Both clocks are sampled once, so every reporter's nanoTime start is converted to
            // wall-clock millis against the same base.
            final long currentNanos = System.nanoTime();
            final long currentMillis = System.currentTimeMillis();
            final JSONObject shadowPeriods = new JSONObject();
            final JSONObject shadowTags = new JSONObject();
            blinkOnlineTrace.put("shadow", shadowTags);
            for (Reporter reporter : reporters) {
                // Totals include only reporters whose batch is no later than the highest BATCH
                // batch and, when one exists, the last UI batch. Each name keeps a summed
                // totalTimeNs and a count; e.g. matching reporters of 3 ns and 5 ns give
                // totalTimeNs 8 and count 2.
                if (reporter.getBatchId() <= maxBatchId && (lastUiTaskPeriod == null || reporter.getBatchId() <= lastUiTaskPeriod.batchId)) {
                    String name = reporter.getName();
                    if (!shadowTags.has(name)) {
                        JSONObject tags = new JSONObject();
                        tags.put("totalTimeNs", reporter.getTotalTimeNs());
                        tags.put("count", 1);
                        shadowTags.put(name, tags);
                    } else {
                        JSONObject tags = shadowTags.getJSONObject(name);
                        final long totalTime = ((long) tags.get("totalTimeNs")) + reporter.getTotalTimeNs();
                        int count = (int) tags.get("count") + 1;
                        tags.put("totalTimeNs", totalTime);
                        tags.put("count", count);
                    }
                }
                // Unlike the totals, the per-batch periods include every reporter. A name seen
                // twice in the same batch overwrites its earlier i_<batch> entry.
                String name = reporter.getName();
                JSONObject shadowPeriod;
                if (shadowPeriods.has(name)) {
                    shadowPeriod = shadowPeriods.optJSONObject(name);
                } else {
                    shadowPeriod = new JSONObject();
                    shadowPeriods.put(name, shadowPeriod);
                }
                JSONObject shadowPeriodData = new JSONObject();
                if (shadowPeriod != null) {
                    shadowPeriod.put("i_" + reporter.getBatchId(), shadowPeriodData);
                    // sw converts the monotonic start to wall-clock time relative to ffpStart.
                    // With currentMillis 10000, a start 3,000,000,000 ns (3000 ms) before
                    // currentNanos and ffpStart 6000, sw is 1000. d is the duration, truncated to
                    // millis.
                    shadowPeriodData.put("sw", currentMillis - TimeUnit.NANOSECONDS.toMillis(currentNanos - reporter.getStartNanos()) - ffpStart);
                    shadowPeriodData.put("d", TimeUnit.NANOSECONDS.toMillis(reporter.getEndNanos() - reporter.getStartNanos()));
                }
            }
            // The periods are nested inside the shadow object, and the BATCH totals are dropped,
            // so aggregate tags remain only for the other task names.
            shadowTags.put("shadow_period", shadowPeriods);
            shadowTags.remove(BlinkTaskNames.Shadow.BATCH);
        } catch (Exception e) {
            ReporterLogger.error(TAG, e, "Failed to convert trace data to JSON");
        } finally {
            renderer.setOnlineTrace(lastJsTaskPeriod);
        }
        return blinkOnlineTrace;
    }

    /**
     * Exceptions from buildFFPReport never escape: they are logged and an empty map is returned.
     */
    public static Map<String, Object> getFFPReport(
            @NonNull FFPCollectRequest request, RenderOnlineTracer renderTimeRecord, OnlineTrace onlineTrace, View childView, @NonNull NativeRenderer renderer) {
        if (PatchProxy.isSupport(new Object[]{request, renderTimeRecord, onlineTrace, childView, renderer}, null, changeQuickRedirect, 15912130)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[]{request, renderTimeRecord, onlineTrace, childView, renderer}, null, changeQuickRedirect, 15912130);
        }
        try {
            return buildFFPReport(request, renderTimeRecord, onlineTrace, childView, renderer);
        } catch (Exception e) {
            ReporterLogger.error(TAG, e, "reportFFP error");
        }
        return Collections.emptyMap();
    }

    /**
     * Returns an empty map when page-info reporting is off or no statistic can be built.
     * traceToJson runs before buildPageInfo, so the trace is stopped and the renderer updated even
     * when the statistic turns out null.
     */
    public static Map<String, Object> buildFFPReport(@NonNull FFPCollectRequest request, RenderOnlineTracer renderTimeRecord, OnlineTrace onlineTrace, View childView, NativeRenderer renderer) {
        if (PatchProxy.isSupport(new Object[]{request, renderTimeRecord, onlineTrace, childView, renderer}, null, changeQuickRedirect, 6215760)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[]{request, renderTimeRecord, onlineTrace, childView, renderer}, null, changeQuickRedirect, 6215760);
        }
        if (!MSCRenderReportsConfig.isFFPPageInfoReportEnabled()) {
            return Collections.emptyMap();
        }
        JSONObject blinkTraceTags = traceToJson(onlineTrace, request.getStartTime(), request.getEndTime(),
                false, renderer);
        ReporterLogger.info(TAG, "reportFFPFromFFPPageInfo");
        Map<String, Object> tags = new ArrayMap<>();
        RenderSpendTimeStatistic pageInfoStatistic = buildPageInfo(request, null, renderTimeRecord);
        if (pageInfoStatistic == null) {
            return Collections.emptyMap();
        }
        // Height over width as a float. Without a child view it is 0; a zero width yields
        // Infinity, or NaN when the height is also zero.
        final float aspectRatio = null != childView ? childView.getHeight() / (float) childView.getWidth() : 0f;
        tags.putAll(pageInfoStatistic.getTags());
        tags.put("par", aspectRatio);
        // Duplicates the statistic's bdcc tag, which putAll has already copied, under a second
        // key.
        tags.put("setDataCount", pageInfoStatistic.getTag("bdcc"));
        tags.put("blink_online_trace", blinkTraceTags);
        final Map ext = request.getExtras();
        // Taken from the extras key ffp_tree_view_count, and left out entirely when the request
        // has no extras.
        if (ext != null) {
            tags.put("componentNodeCount", ext.get("ffp_tree_view_count"));
        }
        return tags;
    }

    /**
     * The event-path counterpart of getFFPReport: exceptions from reportFFPFromEvent are logged,
     * not rethrown.
     */
    public static void reportFFP(@NonNull FFPViewInfo.FFPViewInfoEntry reportEvent, RenderOnlineTracer renderTimeRecord, OnlineTrace onlineTrace, View childView, @NonNull NativeRenderer renderer) {
        if (PatchProxy.isSupport(new Object[]{reportEvent, renderTimeRecord, onlineTrace, childView, renderer}, null, changeQuickRedirect, 11061491)) {
            PatchProxy.accessDispatch(new Object[]{reportEvent, renderTimeRecord, onlineTrace, childView, renderer}, null, changeQuickRedirect, 11061491);
            return;
        }
        try {
            reportFFPFromEvent(reportEvent, renderTimeRecord, onlineTrace, childView, renderer);
        } catch (Exception e) {
            ReporterLogger.error(TAG, e, "reportFFP error");
        }
    }


    /**
     * Runs only when render reporting is on and page-info reporting is off, the opposite flag
     * state from buildFFPReport. buildPageInfo runs first here, so a null statistic returns before
     * the trace is converted, and the renderer's online trace is left unchanged.
     */
    public static void reportFFPFromEvent(@NonNull FFPViewInfo.FFPViewInfoEntry reportEvent, RenderOnlineTracer renderTimeRecord, OnlineTrace onlineTrace, View childView, @NonNull NativeRenderer renderer) {
        if (PatchProxy.isSupport(new Object[]{reportEvent, renderTimeRecord, onlineTrace, childView, renderer}, null, changeQuickRedirect, 7478049)) {
            PatchProxy.accessDispatch(new Object[]{reportEvent, renderTimeRecord, onlineTrace, childView, renderer}, null, changeQuickRedirect, 7478049);
            return;
        }
        if (!MSCRenderReportsConfig.isRenderReportEnabled()) {
            return;
        }
        if (MSCRenderReportsConfig.isFFPPageInfoReportEnabled()) {
            return;
        }
        ReporterLogger.info(TAG, "reportFFPFromReportEvent, lastUpdateId:", renderer.getTraceString(reportEvent.getStartTime(), reportEvent.getEndTime()));
        RenderSpendTimeStatistic renderSpendTimeStatistic = buildPageInfo(null, reportEvent, renderTimeRecord);
        if (renderSpendTimeStatistic == null) {
            return;
        }
        JSONObject blinkTraceTags = traceToJson(onlineTrace, reportEvent.getStartTime(), reportEvent.getEndTime(),
                false, renderer);
        final float aspectRatio = null != childView ? childView.getHeight() / (float) childView.getWidth() : 0f;
        MetricsReporter reporter = new MSCReporter();
        // Missing extras become an empty map, so the lookups below yield null instead of failing.
        // The first record still receives reportEvent.getExtras() as given.
        Map extInfo = reportEvent.getExtras() != null ? reportEvent.getExtras() : Collections.emptyMap();
        reporter.record("msc.native.render.ffp").putTags(reportEvent.getExtras()).
                putTags(renderSpendTimeStatistic.getTags()).name("par", aspectRatio).
                name("ffpStartTS", extInfo.get("ffpStartTS")).
                name("blink_online_trace", blinkTraceTags).tags(reportEvent.getTags()).send();
        // The second record picks individual extras fields and carries the same statistic tags,
        // trace JSON, aspect ratio and event tags as the first.
        reporter.record("msc.native.render.pure.ffp").
                name("$sr", extInfo.get("$sr")).name("fillInMs", extInfo.get("fillInMs")).
                name("ffpStartTS", extInfo.get("ffpStartTS")).
                name("fType", extInfo.get("fType")).name("lType", extInfo.get("lType")).
                name("costMs", extInfo.get("costMs")).name("appId", extInfo.get("appId")).
                name("purePath", extInfo.get("purePath")).name("pkgMode", extInfo.get("pkgMode")).
                name("widget", extInfo.get("widget")).
                name("runtimePageCount", extInfo.get("runtimePageCount")).
                name("runtimeHistoryPageCount", extInfo.get("runtimeHistoryPageCount")).
                name("serviceInitialState", extInfo.get("serviceInitialState")).
                name("blink_online_trace", blinkTraceTags).
                putTags(renderSpendTimeStatistic.getTags()).
                name("par", aspectRatio).tags(reportEvent.getTags()).send();
    }

    /**
     * Disables the tracer first, even when null is returned because both inputs are null. When
     * both request and reportEvent are given, reportEvent's window and extras win, because it is
     * assigned last.
     */
    public static RenderSpendTimeStatistic buildPageInfo(FFPCollectRequest request,
                                                         FFPViewInfo.FFPViewInfoEntry reportEvent,
                                                         RenderOnlineTracer renderTimeRecord) {
        if (PatchProxy.isSupport(new Object[]{request, reportEvent, renderTimeRecord}, null, changeQuickRedirect, 13090200)) {
            return (RenderSpendTimeStatistic) PatchProxy.accessDispatch(new Object[]{request, reportEvent, renderTimeRecord}, null, changeQuickRedirect, 13090200);
        }
        renderTimeRecord.disable();
        RenderSpendTimeStatistic.RenderTimeRecord pageRenderTimeRecord = null;
        if (request != null) {
            pageRenderTimeRecord = new RenderSpendTimeStatistic.RenderTimeRecord(request.getStartTime(), request.getEndTime(), request.getExtras());
        }
        if (reportEvent != null) {
            pageRenderTimeRecord = new RenderSpendTimeStatistic.RenderTimeRecord(reportEvent.getStartTime(), reportEvent.getEndTime(), reportEvent.getExtras());
        }
        if (pageRenderTimeRecord == null) {
            return null;
        }
        RenderSpendTimeStatistic renderSpendTimeStatistic = new RenderSpendTimeStatistic(
                pageRenderTimeRecord,
                renderTimeRecord.getPrimaryRecorder(),
                renderTimeRecord.getSecondaryRecorder(),
                renderTimeRecord.getStatsCollector());
        // The statistic is built and reported before clear() is called on the tracer whose
        // recorders it was given.
        renderSpendTimeStatistic.reportRenderSpendTime();
        renderTimeRecord.clear();
        return renderSpendTimeStatistic;
    }

}
