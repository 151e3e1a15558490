/*
 * Records one span per batch index for each thread type, plus a flat list of named events tied to
 * a batch. Spans are opened by beginSpan or obtainSpan and closed when obtainSpan sets traceEnd;
 * only spans that also have executeStart turn into TaskPeriods for the time-window queries. A
 * shared recording flag gates new spans and events: finish, release and stopRecording clear it,
 * and reset sets it again.
 */
package com.meituan.msc.performance;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 页面渲染的线上trace：JS、Shadow、UI线程每个批次（index）的任务区间
 */
public class OnlineTrace {

    public enum ThreadType {
        JS, SHADOW, UI
    }

    /**
     * 一个线程上一个批次的任务区间，结束前为打开状态
     */
    public static class Span {
        public final ThreadType type;
        public final int index;
        /**
         * Timing and extra are created with the span and filled in place; this class reads only
         * executeStart and traceEnd.
         */
        public final Timing timing = new Timing();
        public final SpanExtra extra = new SpanExtra();

        public Span(ThreadType type, int index) {
            this.type = type;
            this.index = index;
        }

        public boolean isOpen() {
            return timing.traceEnd == null;
        }
    }

    /**
     * blink的shadow区间附带的数据：批次的updateId，文字测量的耗时统计
     */
    public static class SpanExtra {
        public String updateId;
        public StatsCollector.Snapshot perfData;
    }

    public static class Timing {
        public StatsCollector.Snapshot startStats;
        public StatsCollector.Snapshot endStats;
        public StatsCollector.TimePoint executeStart;
        public StatsCollector.TimePoint executeStartMark;
        public StatsCollector.TimePoint callStart;
        public StatsCollector.TimePoint callStartMark;
        public StatsCollector.TimePoint traceEnd;
    }

    /**
     * 由blink渲染创建时为true
     */
    public final boolean blink;

    /**
     * While false, beginSpan and therefore obtainSpan's opening path return null, and beginEvent
     * records nothing.
     */
    public boolean recording = true;

    /**
     * The constructor puts one map per ThreadType here, so spans.get(type) is never null for a
     * non-null type; each inner map keeps its spans in insertion order, keyed by batch index.
     */
    public final Map<ThreadType, LinkedHashMap<Integer, Span>> spans = new LinkedHashMap<>();

    public OnlineTrace(boolean blink) {
        this.blink = blink;
        for (ThreadType type : ThreadType.values()) {
            spans.put(type, new LinkedHashMap<>());
        }
    }

    /**
     * 开始批次index的区间；停止记录后为null，keepExisting时已有该批次的区间也为null（由getSpan取）
     */
    public synchronized Span beginSpan(ThreadType type, boolean keepExisting, int index) {
        if (!recording) {
            return null;
        }
        LinkedHashMap<Integer, Span> typeSpans = spans.get(type);
        // With keepExisting, an earlier span for the index, whether open or closed, is left
        // untouched.
        if (keepExisting && typeSpans.containsKey(index)) {
            return null;
        }
        Span span = new Span(type, index);
        // Removing first moves a replaced index to the end of the insertion order, so findSpan,
        // which keeps the last match, treats it as the newest span; a plain put would keep the old
        // position.
        typeSpans.remove(index);
        typeSpans.put(index, span);
        return span;
    }

    /**
     * blink的取区间形式：open为true时开始一个打开的区间（index小于0时为该类型的下一个批次），开始执行时间为此刻；
     * open为false时结束index的区间（index小于0时为最后开始的打开区间），没有时为null
     */
    public synchronized Span obtainSpan(ThreadType type, boolean open, int index) {
        if (open) {
            // The next index is one past the last-inserted span's index. For example, spans
            // inserted as 0 then 1 give 2, and no spans give 0.
            if (index < 0) {
                Span last = findSpan(type, null);
                index = last == null ? 0 : last.index + 1;
            }
            // keepExisting is false, so an existing span for the index is replaced; null only
            // after recording stops.
            Span span = beginSpan(type, false, index);
            if (span != null) {
                // Only this line sets executeStart in the class, so a span from beginSpan needs a
                // caller to set it before toPeriod accepts it.
                span.timing.executeStart = StatsCollector.Timer.start().toTimePoint();
            }
            return span;
        }
        // A negative index closes the newest open span. A span that is already closed comes back
        // unchanged and keeps its first traceEnd.
        Span span = index < 0 ? findSpan(type, Boolean.TRUE) : getSpan(type, index);
        if (span != null && span.isOpen()) {
            span.timing.traceEnd = StatsCollector.Timer.start().toTimePoint();
        }
        return span;
    }

    public synchronized Span getSpan(ThreadType type, int index) {
        return spans.get(type).get(index);
    }

    /**
     * 最后开始的、打开状态与open相同的区间；open为null时取最后开始的区间
     */
    public synchronized Span findSpan(ThreadType type, Boolean open) {
        // Every span is scanned and found is overwritten on each match, so the last match in
        // insertion order wins.
        Span found = null;
        for (Span span : spans.get(type).values()) {
            if (open == null || span.isOpen() == open) {
                found = span;
            }
        }
        return found;
    }

    /**
     * 首帧时间（毫秒），未到首帧时为-1
     */
    public long firstPaintTime = -1L;

    public synchronized void setFirstPaintTime(long firstPaintTime) {
        this.firstPaintTime = firstPaintTime;
    }

    /**
     * 停止记录：此后不再开始新的区间
     */
    public synchronized void finish() {
        // Open spans can still be closed through obtainSpan, and endEvent still ends events.
        recording = false;
    }

    /**
     * 丢弃已记录的区间和首帧时间，重新开始记录（页面路由变化时）
     */
    public synchronized void reset() {
        // Events in records survive a reset; only clear drops them.
        clearSpans();
        recording = true;
    }

    private void clearSpans() {
        for (LinkedHashMap<Integer, Span> typeSpans : spans.values()) {
            typeSpans.clear();
        }
        firstPaintTime = -1L;
    }

    /**
     * 一个已结束区间的结果：summary为其时长（毫秒），detail为其文字记录；渲染器缓存它作为页面的trace
     */
    public static class TraceResult {
        public final Summary summary = new Summary();
        public final Detail detail = new Detail();

        public static class Summary {
            public long duration;
        }

        public static class Detail {
            public String content = "";
        }
    }

    /**
     * 墙钟时间点（毫秒）
     */
    public static class Moment {
        public final long time;

        public Moment(long time) {
            this.time = time;
        }
    }

    /**
     * 一个线程上一个批次已结束的任务区间：开始执行到trace结束
     */
    public static class TaskPeriod extends TraceResult {
        public final ThreadType type;
        public final int batchId;
        public final Moment start;
        public final Moment end;

        public TaskPeriod(ThreadType type, int batchId, long start, long end) {
            this.type = type;
            this.batchId = batchId;
            this.start = new Moment(start);
            this.end = new Moment(end);
            // Example: JS batch 3 from 1000 to 1250 gives duration 250 and content "JS#3
            // 1000-1250".
            summary.duration = end - start;
            detail.content = type + "#" + batchId + " " + start + "-" + end;
        }

        /**
         * 写入parent[key]：s为相对base的开始时间，d为时长；返回写入的对象
         */
        public JSONObject appendTo(String key, JSONObject parent, long base) throws JSONException {
            JSONObject period = new JSONObject();
            // Example: with base 900, a period from 1000 to 1250 writes {"s":100,"d":250} under
            // key, replacing any earlier value there.
            period.put("s", start.time - base);
            period.put("d", end.time - start.time);
            parent.put(key, period);
            return period;
        }
    }

    public static TaskPeriod toPeriod(Span span) {
        // isDone is checked before any time point is read, so a span that is open or lacks
        // executeStart yields null.
        if (span == null || !isDone(span)) {
            return null;
        }
        // Both ends are taken from wallTime, and the span's index becomes the period's batchId.
        return new TaskPeriod(span.type, span.index, span.timing.executeStart.wallTime, span.timing.traceEnd.wallTime);
    }

    /**
     * 批次index已结束的区间，没有或未结束时为null
     */
    public synchronized TaskPeriod getPeriod(ThreadType type, int index) {
        return toPeriod(getSpan(type, index));
    }

    /**
     * 最先开始且已结束的JS区间
     */
    public synchronized TaskPeriod getFirstJsPeriod() {
        // The first finished span in insertion order wins, even if a later-inserted span has a
        // lower index.
        for (Span span : spans.get(ThreadType.JS).values()) {
            TaskPeriod period = toPeriod(span);
            if (period != null) {
                return period;
            }
        }
        return null;
    }

    /**
     * 时间窗结束时正在执行的UI区间（开始不晚于、结束不早于end）
     */
    public synchronized TaskPeriod getCurrentUiPeriod(long start, long end) {
        // start is not used; a span matches when it covers end, and the last match in insertion
        // order is kept. For end 500, a span from 400 to 600 matches, while one from 300 to 450
        // does not.
        Span found = null;
        for (Span span : spans.get(ThreadType.UI).values()) {
            if (isDone(span) && span.timing.executeStart.wallTime <= end && span.timing.traceEnd.wallTime >= end) {
                found = span;
            }
        }
        return toPeriod(found);
    }

    /**
     * 在时间窗[start, end]内结束的最后一个UI区间
     */
    public synchronized TaskPeriod getLastUiPeriod(long start, long end) {
        return toPeriod(findLastUiSpan(start, end));
    }

    private static boolean isDone(Span span) {
        return !span.isOpen() && span.timing.executeStart != null;
    }

    private Span findLastUiSpan(long start, long end) {
        Span found = null;
        for (Span span : spans.get(ThreadType.UI).values()) {
            // The >= test lets a later-inserted span with an equal end replace an earlier one.
            // Example: for the window [100, 200] with UI spans ending at 150, 180 and 250, the
            // span ending at 180 is chosen.
            if (isDone(span) && span.timing.traceEnd.wallTime >= start && span.timing.traceEnd.wallTime <= end
                    && (found == null || span.timing.traceEnd.wallTime >= found.timing.traceEnd.wallTime)) {
                found = span;
            }
        }
        return found;
    }

    /**
     * 时间窗的trace：最后一个UI区间所在批次的JS区间（RenderReportHelper交给渲染器的同一个），没有时为null
     */
    public synchronized TraceResult collect(long start, long end) {
        // The JS span is looked up by the UI span's batch index; if it is missing or unfinished
        // the result is null, even though a UI span was found.
        Span lastUi = findLastUiSpan(start, end);
        return lastUi != null ? getPeriod(ThreadType.JS, lastUi.index) : null;
    }

    /**
     * 是否记录详细trace（MSCRenderConfig.enableOnlineTraceDetail）；树中没有说明它控制什么，故不保存
     */
    public void setDetailEnabled(boolean detailEnabled) {
    }

    /**
     * 交给blink文档的native trace指针：没有native trace，为0
     */
    public long getNativePtr() {
        return 0L;
    }

    /**
     * 释放trace：没有native部分可释放，停止记录
     */
    public void release() {
        finish();
    }

    /**
     * What a posted TraceRunnable does when it is reached: the trace is released. No caller posts
     * one, so what it ran is a guess.
     */
    public static void execute(OnlineTrace trace) {
        trace.release();
    }

    public void stopRecording() {
        finish();
    }

    /**
     * 丢弃已记录的区间、事件和首帧时间，不恢复记录
     */
    public synchronized void clear() {
        clearSpans();
        records.clear();
    }

    /**
     * 按名字记录的事件（blink的shadow任务），属于setCurrentIndex给出的批次
     */
    public static class Record {
        public final String name;
        public final Reporter.Phase phase;
        public final int batchId;
        public final long startNanos;
        /**
         * -1 marks an event not yet ended; endEvent sets it, and getShadowRecords skips events
         * still at -1.
         */
        public long endNanos = -1L;

        public Record(String name, Reporter.Phase phase, int batchId, long startNanos) {
            this.name = name;
            this.phase = phase;
            this.batchId = batchId;
            this.startNanos = startNanos;
        }
    }

    public final List<Record> records = new ArrayList<>();

    /**
     * The batch given to events begun without a batchId; it starts at 0.
     */
    public int currentIndex;

    public synchronized void setCurrentIndex(int index) {
        currentIndex = index;
    }

    /**
     * 开始一个事件；停止记录后不再记录
     */
    public synchronized void beginEvent(String name, Reporter.Phase phase) {
        beginEvent(name, phase, currentIndex);
    }

    /**
     * 开始属于批次batchId的事件（UI线程上的批次操作）
     */
    public synchronized void beginEvent(String name, Reporter.Phase phase, int batchId) {
        if (recording) {
            // Start and end both use System.nanoTime, so event times compare only with each other,
            // not with span wall times.
            records.add(new Record(name, phase, batchId, System.nanoTime()));
        }
    }

    /**
     * 结束最后开始的同名未结束事件
     */
    public synchronized void endEvent(String name) {
        // The search runs from the newest record backwards and ends only the first open record
        // with the name, so nested events of one name close innermost first. If nothing matches,
        // nothing changes; ending still works after recording stops.
        for (int i = records.size() - 1; i >= 0; i--) {
            Record record = records.get(i);
            if (record.endNanos < 0 && record.name.equals(name)) {
                record.endNanos = System.nanoTime();
                return;
            }
        }
    }

    /**
     * shadow线程上已结束的事件
     */
    public synchronized List<Record> getShadowRecords() {
        List<Record> shadowRecords = new ArrayList<>();
        for (Record record : records) {
            // The result is a new list in begin order, holding only ended BLINK_SHADOW events.
            if (record.phase == Reporter.Phase.BLINK_SHADOW && record.endNanos >= 0) {
                shadowRecords.add(record);
            }
        }
        return shadowRecords;
    }

    /**
     * Copies name, batch and both times in list order; for ended records such as getShadowRecords
     * returns, getTotalTimeNs gives each event's nanosecond duration.
     */
    public static List<Reporter> toReporters(List<Record> records) {
        List<Reporter> reporters = new ArrayList<>();
        for (Record record : records) {
            reporters.add(new Reporter(record.name, record.batchId, record.startNanos, record.endNanos));
        }
        return reporters;
    }
}
