/*
 * Turns the timers recorded on the render and shadow threads during one render window into a flat
 * map of report tags. The constructor converts the window bounds from wall-clock milliseconds into
 * nanoseconds on the System.nanoTime scale. reportRenderSpendTime then clears the tags, picks the
 * request-handling end point, slices both timer summaries to the window, and writes time points,
 * durations, counts and flags through the put helpers. Each put helper drops non-positive values,
 * converts nanoseconds to milliseconds, and keeps a tag only when its level is enabled by the
 * configured trace level. The static predicates and accumulators are the callbacks passed to
 * PerfSummaryList scans.
 */
package com.meituan.msc.performance;

import com.meituan.msc.config.MSCRenderReportsConfig;
import com.meituan.msc.modules.reporter.ReporterLogger;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public class RenderSpendTimeStatistic {
    public static final String TAG = "RenderSpendTimeStatistic";
    public static final int NANOS_PER_MILLI = 1000000;
    /**
     * Captured once at class load as wall-clock nanoseconds minus System.nanoTime(), so
     * subtracting it maps a wall-clock instant onto the nanoTime scale. For example,
     * currentTimeMillis 1000 and nanoTime 50 give 999999950, and toAbsoluteNanos(1000) then
     * returns 50.
     */
    public static final long NANO_TIME_OFFSET =
            System.currentTimeMillis() * NANOS_PER_MILLI - System.nanoTime();
    /**
     * When true, every put helper throws on a key already in tags and logs each non-positive value
     * it skips.
     */
    public static boolean DEBUG = false;

    public PerfSummaryRecorder shadowAnalyzer;
    public PerfSummaryRecorder renderAnalyzer;

    public long startTime;
    public long endTime;
    public long requestHandleEndTime;
    /**
     * Left unchanged by recordRenderStage when no candidate timestamp falls after startTime.
     */
    public String renderStage; // biz, js, nat

    public ViewTiming viewTiming;
    /**
     * Cleared at the start of every reportRenderSpendTime call; only put helpers at an enabled
     * level add entries.
     */
    public Map<String, Object> tags = new HashMap<>();
    public Map<String, Object> extras;
    public DetailLevel detailLevel;

    public RenderSpendTimeStatistic(RenderTimeRecord renderTimeRecord,
                                    PerfSummaryRecorder shadowAnalyzer,
                                    PerfSummaryRecorder renderAnalyzer,
                                    ViewTiming viewTiming) {
        this.shadowAnalyzer = shadowAnalyzer;
        this.renderAnalyzer = renderAnalyzer;
        // Record times are wall-clock milliseconds and are stored here as nanoseconds on the
        // nanoTime scale, the scale that every window bound and timestamp in this class uses.
        this.startTime = toAbsoluteNanos(renderTimeRecord.getStartTime());
        this.endTime = toAbsoluteNanos(renderTimeRecord.getEndTime());
        this.viewTiming = viewTiming;
        Map<String, Object> extras = renderTimeRecord.getExtras();
        this.extras = extras != null ? extras : Collections.emptyMap();
        // The configured trace level is used as an index into DetailLevel.values(), so it must lie
        // within that enum's ordinal range.
        this.detailLevel = DetailLevel.values()[MSCRenderReportsConfig.getFFPPerfTraceLevel()];
    }

    public Map<String, Object> getTags() {
        return tags;
    }

    public Object getTag(String key) {
        return tags.get(key);
    }

    /**
     * Sums the gaps between consecutive timers: scanning from last to first, each timer's end is
     * subtracted from the start of the timer visited just before it. For timers [0,10], [15,20]
     * and [30,40] the gaps are 30-20 and 15-10, giving 15. An empty or single-timer list gives 0.
     */
    public final long computeBlockingGapTime(final PerfSummaryList summaries) {
        final AtomicLong accBlockingTime = new AtomicLong(0L);
        final AtomicReference<IndexedTimer> next = new AtomicReference<>();
        summaries.scanReverse(timer -> accumulateRenderDuration(next, accBlockingTime, timer));
        return accBlockingTime.get();
    }

    /**
     * Sums, over every timer, its span from start to end minus its slot-0 duration. For example, a
     * timer from 100 to 160 with 45 in slot 0 adds 15.
     */
    public final long computeCommitGapTime(final PerfSummaryList summaries) {
        final AtomicLong accCommitGapTime = new AtomicLong(0L);
        summaries.scanReverse(timer -> accumulateIdleTime(accCommitGapTime, timer));
        return accCommitGapTime.get();
    }

    public static long toAbsoluteNanos(long npTimeMs) {
        return npTimeMs * NANOS_PER_MILLI - NANO_TIME_OFFSET;
    }

    /**
     * Reads a wall-clock millisecond timestamp from extras, accepting a Number or a decimal
     * String, and returns it on the nanoTime scale. A missing key, unparsable text, or a value of
     * zero or below all yield -1, which the comparisons against startTime treat as absent.
     */
    public final long parseTimestamp(final String key) {
        long result = -1;

        Object o = extras.get(key);
        if (o instanceof Number) {
            result = ((Number) o).longValue();
        } else if (o instanceof String) {
            try {
                result = Long.parseLong((String) o);
            } catch (NumberFormatException ex) {
                // Ignore
            }
        }

        if (result > 0) {
            result = toAbsoluteNanos(result);
        } else {
            result = -1;
        }
        return result;
    }

    /**
     * Tries the request-handling end timestamps in a fixed priority, takes the first one later
     * than startTime, and names the stage after the key that matched.
     */
    public final void recordRenderStage() {
        long requestHandleEndTime;
        requestHandleEndTime = parseTimestamp("requestHandleEndTime");
        if (requestHandleEndTime > startTime) {
            renderStage = "biz";
        } else {
            requestHandleEndTime = parseTimestamp("jsPrefetchEndTime");
            if (requestHandleEndTime > startTime) {
                renderStage = "js";
            } else {
                requestHandleEndTime = parseTimestamp("prefetchEndTime");
                if (requestHandleEndTime > startTime) {
                    renderStage = "nat";
                }
            }
        }
        // The field keeps the last value tried even when it is not after startTime, so
        // reportRenderSpendTime range-checks it again before using it.
        this.requestHandleEndTime = requestHandleEndTime;
        if (requestHandleEndTime <= startTime) {
            ReporterLogger.w(TAG, "requestHandleEndTime is less than ffpStartTime");
            return;
        }
        putTimePoint(DetailLevel.P0, "requestHandleEndTime",
                requestHandleEndTime);

        putTag(DetailLevel.P1, "rhes", renderStage); // requestHandleEndStage
    }

    /**
     * Must run after the constructor has fixed startTime, endTime and extras; each call recomputes
     * every tag from the analyzers' current summaries.
     */
    public void reportRenderSpendTime() {
        tags.clear();
        recordRenderStage();

        /*-- 计算共享变量 --*/

        // 占用Render线程时间窗口内的所有Render阶段信号
        PerfSummaryList renderList =
                renderAnalyzer.toSummary().subList(startTime, endTime);

        // 占用Shadow线程时间窗口内的所有Render阶段信号
        PerfSummaryList shadowList =
                shadowAnalyzer.toSummary().subList(startTime, endTime);
        // Sums are computed before any longSum or intSum read. shadowList itself is never summed;
        // only its slices are.
        renderList.computeSums();

        final boolean hasBatch = !renderList.isEmpty();
        // With no render-thread timer in the window there is no batch to anchor on, so only the
        // tags from recordRenderStage are reported.
        if (!hasBatch) {
            ReporterLogger.w(TAG, "no render batch");
            return;
        }

        // 本轮Render阶段的最后一个Batch
        int lastBatchId;
        // Starts at Integer.MIN_VALUE, so when no timer has entries in slot 2, 5 or 6, lastBatchId
        // stays below 10001 and the fallback below is taken.
        final AtomicInteger maxBatchIdHolder =
                new AtomicInteger(Integer.MIN_VALUE);
        renderList.scanReverse(timer -> updateMaxBatchId(maxBatchIdHolder, timer));
        lastBatchId = maxBatchIdHolder.get();

        long lastShadowSetTime = 0;
        boolean sii = false;
        // Only ids of 10001 and above are looked up by tag on the shadow list.
        boolean indexFound = lastBatchId >= 10001;
        if (indexFound) {
            lastShadowSetTime = shadowList.endTimeByType(lastBatchId);
        }
        // When no id qualifies, or its shadow timer has no positive end, the last shadow end at or
        // before endTime is used instead. That case is marked by the setii flag, and the later
        // ulbst lookup is skipped.
        if (lastShadowSetTime <= 0) {
            sii = true;
            indexFound = false;
            lastShadowSetTime = shadowList.endTimeAtOrBefore(endTime);
            ReporterLogger.w(TAG, "use last shadow end time");
        }
        ReporterLogger.w(TAG, "lastBatchId: " + lastBatchId);

        putTimePoint(DetailLevel.P1, "set", lastShadowSetTime);
        putFlag(DetailLevel.P1, "setii", sii);
        // Time from the chosen shadow end to the window end; a set point 20ms before endTime
        // reports 20.
        putSpendTime(DetailLevel.P0, "lastUIHandleDuration", endTime - lastShadowSetTime);


        // Shadow timers from the window start up to the chosen shadow end; every shadow-side tag
        // below is derived from this slice.
        PerfSummaryList slrl =
                shadowList.subList(startTime, lastShadowSetTime);
        slrl.computeSums();
        long srd = slrl.longSum(0);
        putSpendTime(DetailLevel.P1, "srd", srd);
        putCount(DetailLevel.P1, "scmdc", slrl.intSum(0));
        // Shadow slot-0 time plus the trailing UI tail, so 30ms of shadow time and a 20ms tail
        // report 50.
        putSpendTime(DetailLevel.P0, "totalRenderDuration", srd + (endTime - lastShadowSetTime));

        // 最后一次Render Block期间的所有Batch的聚合信息
        putCount(DetailLevel.P1, "srbc2", slrl.size());
        putCount(DetailLevel.P1, "urbc2", renderList.size());

        putSpendTime(DetailLevel.P1, "rbgt", computeBlockingGapTime(slrl));
        putSpendTime(DetailLevel.P1, "rcgt", computeCommitGapTime(slrl));

        // Writes a time tag and a count tag for each listed slot, keyed from AppInfo.KEYS. Slot 12
        // is reported separately, only at the P3 level, with the prefix "s".
        putRenderSpendTimes(DetailLevel.P1, slrl, new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11}, "");

        putRenderSpendTimes(DetailLevel.P3, slrl, new int[]{12}, "s");


        if (indexFound) {
            putTimePoint(DetailLevel.P1,
                    "ulbst", renderList.startTimeByType(lastBatchId));
        }

        putSpendTime(DetailLevel.P1, "ucvt", renderList.longSum(1));
        putCount(DetailLevel.P0, "createViewCount", renderList.intSum(1));

        // Same scheme as the shadow slots but keyed from ContainerStateCallbacks.KEYS with the
        // prefix "u".
        putUiSpendTimes(DetailLevel.P1,
                renderList, new int[]{2, 3, 4, 5, 6, 7, 8, 9}, "u"); // onUIThread

        putUiSpendTimes(DetailLevel.P3,
                renderList, new int[]{10}, "u");

        // The main-phase tags are written only when request handling ended inside the window and
        // before the chosen shadow end; otherwise they are skipped with a warning.
        if (requestHandleEndTime > startTime && requestHandleEndTime < lastShadowSetTime) {
            // Both slices start at the request-handling end. The shadow one stops at the chosen
            // shadow end, and the render one stops at the window end.
            final PerfSummaryList mainShadowTraceAnalyzer = slrl.subList(requestHandleEndTime, lastShadowSetTime);
            final PerfSummaryList mainUITraceAnalyzer = renderList.subList(requestHandleEndTime, endTime);
            if (!mainShadowTraceAnalyzer.isEmpty()) {
                mainShadowTraceAnalyzer.computeSums();
                mainUITraceAnalyzer.computeSums();
                long msrd = mainShadowTraceAnalyzer.longSum(0);
                putSpendTime(DetailLevel.P1, "msrd", msrd);

                putCount(DetailLevel.P1, "mscmdc", mainShadowTraceAnalyzer.intSum(0));

                // Adds the same tail as totalRenderDuration to the shadow slot-0 time after
                // request handling ended.
                putSpendTime(DetailLevel.P0, "mainRenderDuration",
                        msrd + (endTime - lastShadowSetTime));
                putSpendTime(DetailLevel.P1,
                        "murbt",
                        mainUITraceAnalyzer.longSum(9));

                final IndexedTimer mrfr = mainShadowTraceAnalyzer.findFirst(RenderSpendTimeStatistic::isNativeRenderFrame);
                if (mrfr != null) {
                    putTimePoint(DetailLevel.P1, "mrfr", mrfr.getStart());
                }

                final IndexedTimer murfr = mainUITraceAnalyzer.findFirst(RenderSpendTimeStatistic::isFirstRenderFrame);
                if (murfr != null) {
                    putTimePoint(DetailLevel.P1, "murfr", murfr.getStart());
                }

                putSpendTime(DetailLevel.P1, "mrbgt", computeBlockingGapTime(mainShadowTraceAnalyzer));
                putSpendTime(DetailLevel.P1, "mrcgt", computeCommitGapTime(mainShadowTraceAnalyzer));
                putRenderSpendTimes(DetailLevel.P1, mainShadowTraceAnalyzer, new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11}, "m");

                putRenderSpendTimes(DetailLevel.P3, mainShadowTraceAnalyzer, new int[]{12}, "ms");
            } else {
                ReporterLogger.w(TAG, "mainShadowTraceAnalyzer is empty");
            }
        } else {
            ReporterLogger.w(TAG, "requestHandleEndTime is invalid");
        }

        putTimePoint(DetailLevel.P0, "parseCssStart", viewTiming.parseCssStart);
        putTimePoint(DetailLevel.P0, "parseCssEnd", viewTiming.parseCssEnd);

        // The start of the first shadow timer in the slice that has slot-1 entries, reported
        // relative to startTime.
        final IndexedTimer firstRenderTimer =
                slrl.findFirst(RenderSpendTimeStatistic::isRenderCompleteFrame);
        if (firstRenderTimer != null) {
            putTimePoint(DetailLevel.P0, "receiveFirstRender",
                    firstRenderTimer.getStart());
        }
        putTimePoint(DetailLevel.P0, "uiReceiveFirstRender", viewTiming.uiReceiveFirstRender);

    }

    /**
     * Stores the point as whole milliseconds after startTime, so startTime 5000000000 and a point
     * at 5250000000 give 250. Non-positive points are dropped.
     */
    public final void putTimePoint(DetailLevel lvl, String key, long timePointNs) {
        if (DEBUG) {
            if (tags.containsKey(key)) {
                throw new RuntimeException("渲染埋点冲突，冲突的key: " + key);
            }
        }
        if (timePointNs <= 0) {
            if (DEBUG) {
                ReporterLogger.w(TAG, "tagTimePoint value <=0，key: ", key, ", value:", timePointNs);
            }
            return;
        }
        putTag(lvl, key, (timePointNs - startTime) / NANOS_PER_MILLI);
    }

    public final void putFlag(DetailLevel lvl, String key, boolean flag) {
        if (DEBUG) {
            if (tags.containsKey(key)) {
                throw new RuntimeException("渲染埋点冲突，冲突的key: " + key);
            }
        }
        // Only true flags are written, so an absent key means false.
        if (!flag) {
            return;
        }
        putTag(lvl, key, flag);
    }

    /**
     * The check is made on nanoseconds but the stored value is truncated to milliseconds, so
     * 500000ns passes the check and is stored as 0.
     */
    public final void putSpendTime(DetailLevel lvl, String key, long spendTimeNs) {
        if (DEBUG) {
            if (tags.containsKey(key)) {
                throw new RuntimeException("渲染埋点冲突，冲突的key: " + key);
            }
        }
        if (spendTimeNs <= 0) {
            if (DEBUG) {
                ReporterLogger.w(TAG, "tagSpendTime value <=0，key: ", key, ", value:", spendTimeNs);
            }
            return;
        }
        putTag(lvl, key, spendTimeNs / NANOS_PER_MILLI);
    }

    public final void putCount(DetailLevel lvl, String key, int count) {
        if (DEBUG) {
            if (tags.containsKey(key)) {
                throw new RuntimeException("渲染埋点冲突，冲突的key: " + key);
            }
        }
        if (count <= 0) {
            if (DEBUG) {
                ReporterLogger.w(TAG, "tagCount value <=0，key: ", key, ", value:", count);
            }
            return;
        }
        putTag(lvl, key, count);
    }

    public final boolean isLevelEnabled(DetailLevel lvl) {
        // A tag is kept when its level's ordinal does not exceed the configured one; with a
        // configured ordinal of 1, levels at ordinals 0 and 1 are kept.
        return lvl.ordinal() <= detailLevel.ordinal();
    }

    public final void putTag(DetailLevel lvl, String key, Object value) {
        if (isLevelEnabled(lvl)) {
            tags.put(key, value);
        }
    }

    public final void putRenderSpendTimes(DetailLevel lvl, PerfSummaryList data, int[] indexList, String prefix) {
        // Checked once up front so no keys are built when the level is off. Each slot yields a key
        // ending in "t" for time and one ending in "c" for count, e.g. prefix "m" and slot 1 give
        // "m" + KEYS[1] + "t".
        if (!isLevelEnabled(lvl)) {
            return;
        }
        for (int index : indexList) {
            String[] keyList = AppInfo.KEYS;
            putSpendTime(lvl, prefix + keyList[index] + "t", data.longSum(index));
            putCount(lvl, prefix + keyList[index] + "c", data.intSum(index));
        }
    }

    public final void putUiSpendTimes(DetailLevel lvl, PerfSummaryList data, int[] indexList, String prefix) {
        if (!isLevelEnabled(lvl)) {
            return;
        }
        for (int index : indexList) {
            String[] keyList = ContainerStateCallbacks.KEYS;
            putSpendTime(lvl, prefix + keyList[index] + "t", data.longSum(index));
            putCount(lvl, prefix + keyList[index] + "c", data.intSum(index));
        }
    }

    public static class RenderTimeRecord {

        public long startTime;
        public long endTime;
        public Map<String, Object> extras;

        public RenderTimeRecord(long startTime, long endTime, Map<String, Object> extras) {
            this.startTime = startTime;
            this.endTime = endTime;
            // Extras are exposed read-only and are never null.
            this.extras = extras != null ? Collections.unmodifiableMap(extras) : Collections.emptyMap();
        }

        public long getEndTime() {
            return endTime;
        }

        public long getStartTime() {
            return startTime;
        }

        public Map<String, Object> getExtras() {
            return extras;
        }
    }

    public static boolean isNativeRenderFrame(IndexedTimer timer) {
        return timer.hasEntries(1);
    }

    public static boolean accumulateIdleTime(AtomicLong accIdleTime, IndexedTimer indexedTimer) {
        final long idleTime = indexedTimer.getEnd() - indexedTimer.getStart()
                - indexedTimer.getDuration(0);
        accIdleTime.addAndGet(idleTime);
        return false;
    }

    /**
     * Only timers with entries in slot 2, 5 or 6 compete for the maximum tag.
     */
    public static boolean updateMaxBatchId(AtomicInteger batchId, IndexedTimer timer) {
        if ((timer.hasEntries(2)
                || timer.hasEntries(5)
                || timer.hasEntries(6))
                && timer
                .getTag() > batchId
                .get()) {
            batchId.set(timer.getTag());
        }
        return false;
    }

    /**
     * last holds the timer visited just before this one; because the scan runs backwards it is the
     * later timer, so its start minus this timer's end is the gap between them.
     */
    public static boolean accumulateRenderDuration(
            AtomicReference<IndexedTimer> last, AtomicLong renderDuration, IndexedTimer indexedTimer) {
        if (last.get() != null) {
            renderDuration.addAndGet(last.get().getStart() - indexedTimer.getEnd());
        }

        last.set(indexedTimer);
        return false;
    }

    /**
     * Uses the same slot-1 test as isNativeRenderFrame and isRenderCompleteFrame, here applied to
     * render-thread timers.
     */
    public static boolean isFirstRenderFrame(IndexedTimer timer) {
        return timer.hasEntries(1);
    }

    public static boolean isRenderCompleteFrame(IndexedTimer indexedTimer) {
        return indexedTimer.hasEntries(1);
    }
}
