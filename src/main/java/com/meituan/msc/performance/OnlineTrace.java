package com.meituan.msc.performance;

import java.util.LinkedHashMap;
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
        public final Timing timing = new Timing();

        public Span(ThreadType type, int index) {
            this.type = type;
            this.index = index;
        }

        public boolean isOpen() {
            return timing.traceEnd == null;
        }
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

    public boolean recording = true;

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
        if (keepExisting && typeSpans.containsKey(index)) {
            return null;
        }
        Span span = new Span(type, index);
        typeSpans.remove(index);
        typeSpans.put(index, span);
        return span;
    }

    public synchronized Span getSpan(ThreadType type, int index) {
        return spans.get(type).get(index);
    }

    /**
     * 最后开始的、打开状态与open相同的区间；open为null时取最后开始的区间
     */
    public synchronized Span findSpan(ThreadType type, Boolean open) {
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
        recording = false;
    }

    /**
     * 丢弃已记录的区间和首帧时间，重新开始记录（页面路由变化时）
     */
    public synchronized void reset() {
        for (LinkedHashMap<Integer, Span> typeSpans : spans.values()) {
            typeSpans.clear();
        }
        firstPaintTime = -1L;
        recording = true;
    }
}
