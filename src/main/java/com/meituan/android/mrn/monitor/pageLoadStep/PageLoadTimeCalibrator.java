/*
 * Collects start and end timestamps for each page-load stage and turns them into stage spans and
 * durations bounded by an FFP request's start and end times. markPoint writes each point twice: an
 * elapsedRealtimeNanos value into concurrentRecords on every call, and a wall-clock millisecond
 * value into records only while HornConfig is enabled. The nanosecond store feeds toReportMap and
 * getRecordList. The millisecond store is snapshotted by getCalibratedTimes and
 * getCalibratedSpans, which build a rule table, run calibrate over it and clamp chosen stages into
 * the request window. Recording and snapshotting share the instance lock, so calibration reads a
 * snapshot taken while no point is being written.
 */
package com.meituan.android.mrn.monitor.pageLoadStep;

import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.meituan.android.common.weaver.interfaces.profiling.FFPCollectRequest;
import com.meituan.android.mrn.config.horn.HornConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 页面加载阶段时间校准器。
 * <p>
 * 记录各阶段的原始 start/end 时间戳，并按阶段规则将阶段时间校准到 FFP 请求给出的起止时间内。
 * <p>
 * - {@link #getCalibratedTimes(FFPCollectRequest)} 生成各阶段时长；<br>
 * - {@link #getCalibratedSpans(FFPCollectRequest)} 生成基础阶段的 span。
 */
public class PageLoadTimeCalibrator {

    /**
     * Redirect target checked by the PatchProxy guards at the top of this class's methods, static
     * ones included. When PatchProxy.isSupport reports support, the method passes its arguments to
     * PatchProxy.accessDispatch, returns that result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Maps the raw span of a source stage to the span reported for a rule's stage, given the
     * request window. The three static implementations below differ only in which ends come from
     * the window and which from the raw span.
     */
    public interface Calibrator {
        TimeSpan calibrate(long containerStartTime, long pageRenderTime, TimeSpan span);
    }

    /**
     * One row of the rule table. The map key is the reported stage, startStage names the recorded
     * stage whose raw points calibrate reads through getSpan, and calibrator decides how those
     * points become the reported span. In every rule built here, endStage repeats the map key.
     */
    public static class StageRule {
        public static ChangeQuickRedirect changeQuickRedirect;

        public StageRule(PageLoadStage startStage, PageLoadStage endStage, Calibrator calibrator) {
            if (PatchProxy.isSupport(new Object[]{startStage, endStage, calibrator}, this, changeQuickRedirect, 3122155)) {
                PatchProxy.accessDispatch(new Object[]{startStage, endStage, calibrator}, this, changeQuickRedirect, 3122155);
                return;
            }
            this.startStage = startStage;
            this.endStage = endStage;
            this.calibrator = calibrator;
        }

        public PageLoadStage startStage;
        public PageLoadStage endStage;
        public Calibrator calibrator;
    }

    /**
     * Mutable pair of timestamps in the unit of the records it was built from. A value of 0 stands
     * for a point that was never recorded, because getPoint returns 0 when a stage or point is
     * absent.
     */
    public static class TimeSpan {
        public static ChangeQuickRedirect changeQuickRedirect;

        public TimeSpan(long start, long end) {
            if (PatchProxy.isSupport(new Object[]{new Long(start), new Long(end)}, this, changeQuickRedirect, 2705464)) {
                PatchProxy.accessDispatch(new Object[]{new Long(start), new Long(end)}, this, changeQuickRedirect, 2705464);
                return;
            }
            this.start = start;
            this.end = end;
        }

        public long start;
        public long end;
    }

    /**
     * Output of calibrate. spans holds one entry per rule that has a calibrator, and hasChanges is
     * true when clamping moved at least one end of a clamped stage.
     */
    public static class CalibrationResult {
        public static ChangeQuickRedirect changeQuickRedirect;

        public CalibrationResult(final Map<PageLoadStage, TimeSpan> iSpans, final boolean iHasChanges) {
            if (PatchProxy.isSupport(new Object[]{iSpans, new Byte(iHasChanges ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 12528166)) {
                PatchProxy.accessDispatch(new Object[]{iSpans, new Byte(iHasChanges ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 12528166);
                return;
            }
            spans = iSpans;
            hasChanges = iHasChanges;
        }

        public Map<PageLoadStage, TimeSpan> spans;
        public boolean hasChanges;
    }

    /**
     * Method references to the static span functions below, shared by both rule tables.
     */
    public static final Calibrator KEEP_CALIBRATOR = PageLoadTimeCalibrator::keepSpan;
    public static final Calibrator START_CALIBRATOR = PageLoadTimeCalibrator::calibrateStart;
    public static final Calibrator END_CALIBRATOR = PageLoadTimeCalibrator::calibrateEnd;

    /**
     * Nanosecond points from SystemClock.elapsedRealtimeNanos, written on every markPoint
     * regardless of HornConfig and read by toReportMap and getRecordList. clearRecords does not
     * empty this map.
     */
    public Map<PageLoadStage, PageLoadStep> concurrentRecords;
    /**
     * Wall-clock millisecond points, written only while HornConfig is enabled and accessed only
     * under the instance lock. This is the only store that snapshotRecords, and therefore
     * calibration, reads.
     */
    public Map<PageLoadStage, PageLoadStep> records;

    /**
     * Result key for the hasChanges flag; getCalibratedTimes writes the same literal directly.
     */
    public static final String PHASE_TIME_CALIBRATE_KEY = "isPhaseTimeCalibrate";

    public PageLoadTimeCalibrator() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16333355)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16333355);
            return;
        }
        this.concurrentRecords = new ConcurrentHashMap<>();
        this.records = new HashMap<>();
    }

    /**
     * Stamps one point of a stage with both clocks. The two writes take the lock separately, so a
     * snapshot taken in between can see the nanosecond point without the millisecond one. The
     * HornConfig check here only spares the wall-clock read, since recordPointMillis checks again.
     */
    public void markPoint(PageLoadStage stage, TraceAnalyzer point) {
        if (PatchProxy.isSupport(new Object[]{stage, point}, this, changeQuickRedirect, 5688083)) {
            PatchProxy.accessDispatch(new Object[]{stage, point}, this, changeQuickRedirect, 5688083);
            return;
        }
        this.recordPointNanos(stage, point, SystemClock.elapsedRealtimeNanos());
        if (!HornConfig.INSTANCE.isEnabled()) {
            return;
        }
        this.recordPointMillis(stage, point, System.currentTimeMillis());
    }

    /**
     * Upserts the stage's record and overwrites the matching end, so a repeated START or END
     * replaces the earlier value and the last call wins. A point other than POINT_START or
     * POINT_END still creates the record but sets no time.
     */
    public synchronized void recordPointMillis(PageLoadStage stage, TraceAnalyzer point, long ts) {
        if (PatchProxy.isSupport(new Object[]{stage, point, new Long(ts)}, this, changeQuickRedirect, 118691)) {
            PatchProxy.accessDispatch(new Object[]{stage, point, new Long(ts)}, this, changeQuickRedirect, 118691);
            return;
        }
        // Checked again so that direct callers also respect the switch; while it is disabled,
        // records is left as it was.
        if (!HornConfig.INSTANCE.isEnabled()) {
            return;
        }
        try {
            PageLoadStep record = this.records.get(stage);
            // A stage's first point creates its record, so a record may exist with only one end
            // set and the other still 0.
            if (record == null) {
                record = new PageLoadStep();
                this.records.put(stage, record);
            }
            record.stage = stage;
            switch (point) {
                case POINT_START:
                    record.startTime = ts;
                    break;
                case POINT_END:
                    record.endTime = ts;
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same upsert as recordPointMillis, but into concurrentRecords and with no HornConfig check,
     * so nanosecond points are kept even while the millisecond store is switched off.
     */
    public synchronized void recordPointNanos(PageLoadStage stage, TraceAnalyzer point, long ts) {
        if (PatchProxy.isSupport(new Object[]{stage, point, new Long(ts)}, this, changeQuickRedirect, 1490533)) {
            PatchProxy.accessDispatch(new Object[]{stage, point, new Long(ts)}, this, changeQuickRedirect, 1490533);
        } else {
            try {
                PageLoadStep record = this.concurrentRecords.get(stage);
                if (record == null) {
                    record = new PageLoadStep();
                    this.concurrentRecords.put(stage, record);
                }
                record.stage = stage;
                switch (point) {
                    case POINT_START:
                        record.startTime = ts;
                        break;
                    case POINT_END:
                        record.endTime = ts;
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Copies each non-null millisecond record through clone() into a LinkedHashMap that keeps the
     * order in which records was iterated, and returns it unmodifiable. Holding the lock stops
     * recordPointMillis from changing records mid-iteration. If an exception is thrown part-way,
     * the entries copied so far are returned.
     */
    public synchronized Map<PageLoadStage, PageLoadStep> snapshotRecords() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12656748)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12656748);
        } else if (!HornConfig.INSTANCE.isEnabled()) {
            // With HornConfig disabled the result is an empty mutable map, so getPoint yields 0
            // for every stage and the calibrated spans come only from the window bounds and the
            // zero points.
            return new HashMap();
        } else {
            Map<PageLoadStage, PageLoadStep> snapshot = new LinkedHashMap<>();

            try {
                Iterator iterator = this.records.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry<PageLoadStage, PageLoadStep> entry = (Map.Entry) iterator.next();
                    PageLoadStep step = (PageLoadStep) entry.getValue();
                    if (step != null) {
                        snapshot.put((PageLoadStage) entry.getKey(), step.clone());
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return Collections.unmodifiableMap(snapshot);
        }
    }

    /**
     * Flattens the nanosecond records into two entries per stage, keyed by the stage's string form
     * followed by '+' for the start and '-' for the end. The nested loops skip a record that is
     * null, has no stage, has a start or end not above zero, or ends before it starts. For
     * example, start 100 with end 90 is dropped, while start 100 with end 100 is kept.
     */
    public synchronized HashMap<String, Object> toReportMap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3022578)) {
            return (HashMap) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3022578);
        } else {
            HashMap<String, Object> reportMap = new HashMap<>();

            try {
                Iterator iterator = this.concurrentRecords.entrySet().iterator();

                while (true) {
                    PageLoadStep record;
                    do {
                        do {
                            do {
                                do {
                                    do {
                                        // The only normal exit. On an exception, the entries
                                        // gathered so far are returned instead.
                                        if (!iterator.hasNext()) {
                                            return reportMap;
                                        }
                                        Map.Entry<PageLoadStage, PageLoadStep> entry = (Map.Entry) iterator.next();
                                        record = entry.getValue();
                                    } while (record == null);
                                } while (record.stage == null);
                            } while (record.startTime <= 0L);
                        } while (record.endTime <= 0L);
                    } while (record.endTime < record.startTime);

                    reportMap.put(String.format("%s+", record.stage), record.startTime);
                    reportMap.put(String.format("%s-", record.stage), record.endTime);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                return reportMap;
            }
        }
    }

    /**
     * Applies the same filter as toReportMap in two parts: the loop conditions reject null,
     * stage-less and unstamped records, and the check below drops records that end before they
     * start. Each kept record is added as its clone().
     */
    public synchronized ArrayList<PageLoadStep> getRecordList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9389583)) {
            return (ArrayList) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9389583);
        } else {
            ArrayList<PageLoadStep> result = new ArrayList<>();

            try {
                Iterator iterator = this.concurrentRecords.entrySet().iterator();

                while (true) {
                    PageLoadStep record;
                    do {
                        do {
                            do {
                                do {
                                    if (!iterator.hasNext()) {
                                        return result;
                                    }

                                    Map.Entry<PageLoadStage, PageLoadStep> entry = (Map.Entry) iterator.next();
                                    record = entry.getValue();
                                } while (record == null);
                            } while (record.stage == null);
                        } while (record.startTime <= 0L);
                    } while (record.endTime <= 0L);

                    if (record.endTime >= record.startTime) {
                        result.add(record.clone());
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                return result;
            }
        }
    }

    /**
     * Empties only the millisecond store. concurrentRecords keeps its points, so toReportMap and
     * getRecordList still see earlier stages after a clear.
     */
    public synchronized void clearRecords() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6212529)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6212529);
        } else if (this.records != null) {
            this.records.clear();
        }
    }

    /**
     * Builds a map from each rule stage's getKey() to its calibrated duration, plus the
     * isPhaseTimeCalibrate flag and two values copied from the request extras. It uses the full
     * rule table, so stages outside CALIBRATE_STAGES report raw or start-calibrated spans that are
     * not clamped.
     */
    public Map<String, Object> getCalibratedTimes(FFPCollectRequest request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, 16082310)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, 16082310);
        }
        if (request == null) {
            return null;
        }
        Map<PageLoadStage, PageLoadStep> records = this.snapshotRecords();
        if (records == null) {
            return null;
        } else {
            // The request window: its start opens START_CALIBRATOR spans and its end closes
            // END_CALIBRATOR spans, and both act as clamp limits.
            long containerStartTime = request.getStartTime();
            long pageRenderTime = request.getEndTime();
            Map<PageLoadStage, StageRule> stageRules = this.createStageRules();
            // Example with window 1000..5000, FRAME_LAUNCH starting at 1800 and BIZ_LAUNCH
            // spanning 1800..3200. Container launch becomes 1000..1800, biz launch 1800..3200 and
            // page render 3200..5000, giving durations 800, 1400 and 1800 with hasChanges false.
            CalibrationResult calibrationResult = this.calibrate(records, stageRules, containerStartTime, pageRenderTime, CALIBRATE_STAGES);
            if (calibrationResult != null && calibrationResult.spans != null) {
                Map<String, Object> result = new HashMap();
                Iterator iterator = stageRules.entrySet().iterator();

                while (true) {
                    Map.Entry e;
                    do {
                        do {
                            do {
                                if (!iterator.hasNext()) {
                                    // Reached after every rule has been processed; the flag is
                                    // true when clamping moved any end of a clamped stage.
                                    result.put("isPhaseTimeCalibrate", calibrationResult.hasChanges);
                                    Map<String, Object> requestExtras = request.getExtras();
                                    if (requestExtras != null) {
                                        // Extras are copied under stage keys only when present, so
                                        // a missing key adds no entry rather than a null value.
                                        Object realBundleSize = requestExtras.get("real_bundle_size");
                                        if (realBundleSize != null) {
                                            result.put(PageLoadStage.MRN_REFACTOR_INJECT_SIZE.getKey(), realBundleSize);
                                        }

                                        Object ffpTreeViewCount = requestExtras.get("ffp_tree_view_count");
                                        if (ffpTreeViewCount != null) {
                                            result.put(PageLoadStage.MRN_REFACTOR_TOTAL_NODE_COUNTS.getKey(), ffpTreeViewCount);
                                        }
                                    }

                                    return result;
                                }

                                // Entries with a null key or rule are skipped. A rule stage with
                                // no calibrated span, because its rule had no calibrator, gets no
                                // duration either.
                                e = (Map.Entry) iterator.next();
                            } while (e == null);
                        } while (e.getKey() == null);
                    } while (e.getValue() == null);

                    PageLoadStage stage = (PageLoadStage) e.getKey();
                    StageRule rule = (StageRule) e.getValue();
                    TimeSpan span = (TimeSpan) calibrationResult.spans.get(stage);
                    if (span != null && rule != null) {
                        // durationOf turns a reversed or empty span into 0, so every reported
                        // duration is non-negative.
                        long duration = this.durationOf(span.start, span.end);
                        result.put(stage.getKey(), duration);
                    }
                }
            } else {
                // Null when calibrate gives no result or no spans.
                return null;
            }
        }
    }

    /**
     * Returns the calibrated spans of the three base stages only, keyed by reported stage. All of
     * them are clamped into the request window, since every base stage is in CALIBRATE_STAGES.
     */
    public Map<PageLoadStage, TimeSpan> getCalibratedSpans(FFPCollectRequest request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, 6350243)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, 6350243);
        } else {
            Map<PageLoadStage, PageLoadStep> records = this.snapshotRecords();
            if (records == null) {
                return null;
            } else {
                long containerStartTime = request.getStartTime();
                long pageRenderTime = request.getEndTime();
                Map<PageLoadStage, StageRule> stageRules = this.createBaseStageRules();
                CalibrationResult calibrationResult = this.calibrate(records, stageRules, containerStartTime, pageRenderTime, CALIBRATE_STAGES);
                return calibrationResult != null && calibrationResult.spans != null ? calibrationResult.spans : null;
            }
        }
    }

    // 需要裁剪到请求起止时间内的阶段
    public static final Set<PageLoadStage> CALIBRATE_STAGES = new HashSet<>(Arrays.asList(new PageLoadStage[]{PageLoadStage.MRN_STAGE_CONTAINER_LAUNCH, PageLoadStage.MRN_STAGE_BIZ_LAUNCH, PageLoadStage.MRN_STAGE_PAGE_RENDER}));

    /**
     * For each rule with a non-null key, rule and calibrator, reads the raw span of the rule's
     * startStage, lets the calibrator reshape it against the window, and clamps it when the rule's
     * key is in calibrateStage. Example: with window 1000..5000 and BIZ_LAUNCH never ended,
     * calibrateEnd gives page render 0..5000, which clamps to 1000..5000 and sets hasChanges.
     */
    public CalibrationResult calibrate(
        Map<PageLoadStage, PageLoadStep> records,
        Map<PageLoadStage, StageRule> stageRules,
        long startTime,
        long endTime,
        Set<PageLoadStage> calibrateStage) {
        if (PatchProxy.isSupport(new Object[]{records, stageRules, new Long(startTime), new Long(endTime), calibrateStage}, this, changeQuickRedirect, 1330705)) {
            return (CalibrationResult) PatchProxy.accessDispatch(new Object[]{records, stageRules, new Long(startTime), new Long(endTime), calibrateStage}, this, changeQuickRedirect, 1330705);
        } else {
            Map<PageLoadStage, TimeSpan> result = new HashMap();
            boolean hasChanges = false;
            Iterator iterator = stageRules.entrySet().iterator();

            while (true) {
                Map.Entry<PageLoadStage, StageRule> e;
                StageRule stageRule;
                do {
                    do {
                        do {
                            if (!iterator.hasNext()) {
                                return new CalibrationResult(result, hasChanges);
                            }

                            e = (Map.Entry) iterator.next();
                        } while (e == null);
                    } while (e.getKey() == null);

                    stageRule = (StageRule) e.getValue();
                } while (stageRule == null);

                if (stageRule.calibrator != null) {
                    TimeSpan originalSpan = this.getSpan(records, stageRule.startStage);
                    TimeSpan calibratedSpan = stageRule.calibrator.calibrate(startTime, endTime, originalSpan);
                    // A null set means that no stage is clamped.
                    boolean shouldClamp = calibrateStage != null ? calibrateStage.contains(e.getKey()) : false;
                    if (shouldClamp) {
                        TimeSpan calibrated = this.clampSpan(calibratedSpan, startTime, endTime);
                        // Compared against the calibrator's output rather than the raw record, so
                        // only clamping can set the flag; a START or END calibrator replacing an
                        // end is not counted.
                        hasChanges |= this.hasChanged(calibratedSpan, calibrated);
                        calibratedSpan = calibrated;
                    }

                    result.put((PageLoadStage) e.getKey(), calibratedSpan);
                }
            }
        }
    }

    /**
     * Adds seven detail stages to a fresh copy of the base rules. Route is START-calibrated from
     * MRN_CONTAINER_CREATE's start, so it spans from the window start to container creation; the
     * other six report their source stage's raw span. None of the seven is in CALIBRATE_STAGES, so
     * none is clamped.
     */
    public final Map<PageLoadStage, StageRule> createStageRules() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16367645)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16367645);
        } else {
            Map<PageLoadStage, StageRule> rules = new HashMap<>(this.createBaseStageRules());
            rules.put(PageLoadStage.MRN_STAGE_ROUTE, new StageRule(PageLoadStage.MRN_CONTAINER_CREATE, PageLoadStage.MRN_STAGE_ROUTE, START_CALIBRATOR));
            rules.put(PageLoadStage.MRN_STAGE_CONTAINER_CREATE, new StageRule(PageLoadStage.MRN_CONTAINER_CREATE, PageLoadStage.MRN_STAGE_CONTAINER_CREATE, KEEP_CALIBRATOR));
            rules.put(PageLoadStage.MRN_STAGE_ENGINE_CREATE, new StageRule(PageLoadStage.MRN_FETCH_ENGINE, PageLoadStage.MRN_STAGE_ENGINE_CREATE, KEEP_CALIBRATOR));
            rules.put(PageLoadStage.MRN_STAGE_PKG_PREPARE, new StageRule(PageLoadStage.MRN_BUNDLE_PREPARE, PageLoadStage.MRN_STAGE_PKG_PREPARE, KEEP_CALIBRATOR));
            rules.put(PageLoadStage.MRN_STAGE_PKG_INJECT, new StageRule(PageLoadStage.MRN_BUNDLE_LOAD_SOURCE, PageLoadStage.MRN_STAGE_PKG_INJECT, KEEP_CALIBRATOR));
            rules.put(PageLoadStage.MRN_STAGE_PKG_EXECUTE, new StageRule(PageLoadStage.MRN_BUNDLE_EXECUTE, PageLoadStage.MRN_STAGE_PKG_EXECUTE, KEEP_CALIBRATOR));
            rules.put(PageLoadStage.MRN_STAGE_FRAME_LAUNCH, new StageRule(PageLoadStage.FRAME_LAUNCH, PageLoadStage.MRN_STAGE_FRAME_LAUNCH, KEEP_CALIBRATOR));
            return rules;
        }
    }

    /**
     * Three rules: container launch runs from the window start to FRAME_LAUNCH's start, biz launch
     * is BIZ_LAUNCH's raw span, and page render runs from BIZ_LAUNCH's end to the window end.
     */
    public final Map<PageLoadStage, StageRule> createBaseStageRules() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14450752)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14450752);
        } else {
            Map<PageLoadStage, StageRule> rules = new HashMap<>(3);
            rules.put(PageLoadStage.MRN_STAGE_CONTAINER_LAUNCH, new StageRule(PageLoadStage.FRAME_LAUNCH, PageLoadStage.MRN_STAGE_CONTAINER_LAUNCH, START_CALIBRATOR));
            rules.put(PageLoadStage.MRN_STAGE_BIZ_LAUNCH, new StageRule(PageLoadStage.BIZ_LAUNCH, PageLoadStage.MRN_STAGE_BIZ_LAUNCH, KEEP_CALIBRATOR));
            rules.put(PageLoadStage.MRN_STAGE_PAGE_RENDER, new StageRule(PageLoadStage.BIZ_LAUNCH, PageLoadStage.MRN_STAGE_PAGE_RENDER, END_CALIBRATOR));
            return rules;
        }
    }

    /**
     * Missing stages or points come back as 0, so a span may be 0..0 or half-filled; such values
     * are passed on unchanged to the calibrator.
     */
    public final TimeSpan getSpan(Map<PageLoadStage, PageLoadStep> steps, PageLoadStage stage) {
        if (PatchProxy.isSupport(new Object[]{steps, stage}, this, changeQuickRedirect, 10772806)) {
            return (TimeSpan) PatchProxy.accessDispatch(new Object[]{steps, stage}, this, changeQuickRedirect, 10772806);
        } else {
            long start = this.getPoint(steps, stage, TraceAnalyzer.POINT_START);
            long end = this.getPoint(steps, stage, TraceAnalyzer.POINT_END);
            return new TimeSpan(start, end);
        }
    }

    /**
     * Returns a new span holding the raw points and ignores the window arguments.
     */
    public static TimeSpan keepSpan(long containerStartTime, long pageRenderTime, TimeSpan rawSpan) {
        if (PatchProxy.isSupport(new Object[]{new Long(containerStartTime), new Long(pageRenderTime), rawSpan}, null, changeQuickRedirect, 3416622)) {
            return (TimeSpan) PatchProxy.accessDispatch(new Object[]{new Long(containerStartTime), new Long(pageRenderTime), rawSpan}, null, changeQuickRedirect, 3416622);
        } else {
            return new TimeSpan(rawSpan.start, rawSpan.end);
        }
    }

    /**
     * The span starts at the container start time and ends at the raw start of the source
     * stage.
     */
    public static TimeSpan calibrateStart(long containerStartTime, long pageRenderTime, TimeSpan rawSpan) {
        if (PatchProxy.isSupport(new Object[]{new Long(containerStartTime), new Long(pageRenderTime), rawSpan}, null, changeQuickRedirect, 10600109)) {
            return (TimeSpan) PatchProxy.accessDispatch(new Object[]{new Long(containerStartTime), new Long(pageRenderTime), rawSpan}, null, changeQuickRedirect, 10600109);
        } else {
            // Example: window start 1000 and raw start 1800 give 1000..1800. An unrecorded start
            // of 0 gives 1000..0, which clamps to 1000..1000 and sets the flag when the stage is
            // clamped; otherwise durationOf reports 0.
            return new TimeSpan(containerStartTime, rawSpan.start);
        }
    }

    /**
     * Span runs from the raw end of the source stage to the window end; for example, raw end 3200
     * and window end 5000 give 3200..5000.
     */
    public static TimeSpan calibrateEnd(long containerStartTime, long pageRenderTime, TimeSpan rawSpan) {
        if (PatchProxy.isSupport(new Object[]{new Long(containerStartTime), new Long(pageRenderTime), rawSpan}, null, changeQuickRedirect, 6417863)) {
            return (TimeSpan) PatchProxy.accessDispatch(new Object[]{new Long(containerStartTime), new Long(pageRenderTime), rawSpan}, null, changeQuickRedirect, 6417863);
        } else {
            return new TimeSpan(rawSpan.end, pageRenderTime);
        }
    }

    /**
     * Clamps each end on its own, so order is not enforced: a reversed span can stay reversed, and
     * durationOf then reports 0.
     */
    public final TimeSpan clampSpan(@NonNull TimeSpan span, long containerStartTime, long pageRenderTime) {
        if (PatchProxy.isSupport(new Object[]{span, new Long(containerStartTime), new Long(pageRenderTime)}, this, changeQuickRedirect, 16618029)) {
            return (TimeSpan) PatchProxy.accessDispatch(new Object[]{span, new Long(containerStartTime), new Long(pageRenderTime)}, this, changeQuickRedirect, 16618029);
        } else {
            long clampedStart = this.clampValue(containerStartTime, pageRenderTime, span.start);
            long clampedEnd = this.clampValue(containerStartTime, pageRenderTime, span.end);
            return new TimeSpan(clampedStart, clampedEnd);
        }
    }

    /**
     * Bounds value to the inclusive range from containerStartTime to pageRenderTime. With
     * 1000..5000, 500 becomes 1000, 6000 becomes 5000 and 3000 stays.
     */
    public final long clampValue(long containerStartTime, long pageRenderTime, long value) {
        if (PatchProxy.isSupport(new Object[]{new Long(containerStartTime), new Long(pageRenderTime), new Long(value)}, this, changeQuickRedirect, 4824141)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{new Long(containerStartTime), new Long(pageRenderTime), new Long(value)}, this, changeQuickRedirect, 4824141);
        } else if (value >= containerStartTime && value <= pageRenderTime) {
            return value;
        } else {
            return value < containerStartTime ? containerStartTime : pageRenderTime;
        }
    }

    /**
     * Returns end minus start, or 0 when the span is empty or reversed; for example, 3000..2000
     * gives 0 rather than -1000.
     */
    public final long durationOf(long startTime, long endTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(startTime), new Long(endTime)}, this, changeQuickRedirect, 2443240)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{new Long(startTime), new Long(endTime)}, this, changeQuickRedirect, 2443240);
        } else {
            return startTime >= endTime ? 0L : endTime - startTime;
        }
    }

    public final boolean hasChanged(TimeSpan origin, TimeSpan calibrated) {
        // False when either span is null; otherwise true if the start or the end differs.
        return PatchProxy.isSupport(new Object[]{origin, calibrated}, this, changeQuickRedirect, 15411947) ? (Boolean) PatchProxy.accessDispatch(new Object[]{origin, calibrated}, this, changeQuickRedirect, 15411947) : origin != null && calibrated != null && (origin.start != calibrated.start || origin.end != calibrated.end);
    }

    /**
     * Returns 0 for a null argument, an absent stage or a point other than start or end, and later
     * steps treat 0 as a point that was never recorded.
     */
    public final long getPoint(Map<PageLoadStage, PageLoadStep> records, PageLoadStage stage, TraceAnalyzer point) {
        if (PatchProxy.isSupport(new Object[]{records, stage, point}, this, changeQuickRedirect, 14678004)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{records, stage, point}, this, changeQuickRedirect, 14678004);
        } else if (records != null && stage != null && point != null) {
            PageLoadStep step = records.get(stage);
            if (step == null) {
                return 0L;
            } else if (point == TraceAnalyzer.POINT_START) {
                return step.startTime;
            } else {
                return point == TraceAnalyzer.POINT_END ? step.endTime : 0L;
            }
        } else {
            return 0L;
        }
    }
}
