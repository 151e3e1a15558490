/*
 * Records timing samples into a growing list of IndexedTimer traces, one trace per run of the same
 * type. recordDuration measures nanoseconds elapsed since a caller-supplied start, opens a new
 * trace through startTrace when none is open or the type changes, then widens that trace's start
 * and end to cover the sample. recordSpan spreads one duration backward across the newest traces.
 * Adding, clearing, copying and recordSpan go through lock; currentTrace and currentType are read
 * and written outside it. copyTraces and toSummary hand out a snapshot for PerfSummaryList
 * queries.
 */
package com.meituan.msc.performance;

import java.util.ArrayList;
import java.util.List;

public class PerfSummaryRecorder {
    /**
     * Passing NONE as the type keeps recordDuration adding to the open trace instead of starting a
     * new one.
     */
    public static final int NONE = -1;

    /**
     * When true, inconsistent states in recordDuration throw RuntimeException instead of being
     * skipped.
     */
    public static boolean debug;

    public IndexedTimer currentTrace;
    public int currentType;
    public Object lock = new Object();// 线程同步锁，用于对组件内部并发访问进行同步

    public List<IndexedTimer> traces = new ArrayList<>(20);
    /**
     * Passed to the constructor of each new IndexedTimer.
     */
    public int capacity;

    public PerfSummaryRecorder(int capacity) {
        this.capacity = capacity;
    }

    public IndexedTimer startTrace(int type, long startTimeInNs) {
        // 非防御性编程
        if (currentTrace != null && (type == NONE || type == currentType)) {
            return null;
        }

        // 根据type的数量来设置参数的大小
        IndexedTimer trace = new IndexedTimer(capacity);
        trace.setStart(startTimeInNs);
        // Start and end are set to the same instant, so a new trace begins with zero length until
        // recordDuration widens it.
        trace.setEnd(startTimeInNs);
        trace.setTag(type);

        synchronized (lock) {
            traces.add(trace);
        }

        // Set after the add, so currentTrace is normally the last list element, which the debug
        // check in recordDuration relies on.
        this.currentTrace = trace;
        this.currentType = type;


        return trace;
    }

    /**
     * 清理性能统计结果的记录列表
     */
    public void clear() {
        // Dropping currentTrace makes the next recordDuration open a fresh trace; currentType is
        // left unchanged.
        currentTrace = null;

        synchronized (lock) {
            traces.clear();
        }
    }

    /**
     * 返回性能记录的复制项
     */
    public List<IndexedTimer> copyTraces() {
        synchronized (lock) {
            // The copy is taken under the lock, so a later add or clear does not change the
            // returned list; its elements are the same IndexedTimer objects.
            return new ArrayList<>(traces);
        }
    }

    /**
     * 指定事件名称index，时间开始并记录
     *
     * @param type        表示一个lifeLycal周期
     * @param index       该周期的第n个
     * @param startTimeInNs startTime
     */
    public void recordDuration(int type, int index, long startTimeInNs) {
        // 在高精细度（纳秒）的时钟上测算时间差,不受系统时间跳变影响
        long endTimeInNs = System.nanoTime();
        // startTimeInNs must come from System.nanoTime for this difference to mean anything.
        long durationInNs = endTimeInNs - startTimeInNs;

        // 默认使用当前的trace
        IndexedTimer trace = this.currentTrace;

        // 尚无trace或者type发生变化时开启新的trace
        if (trace == null || type != NONE && type != currentType) {
            IndexedTimer newTrace = startTrace(type, endTimeInNs);
            if (newTrace != null) {
                trace = newTrace;
            }
        }

        if (trace == null) {
            if (debug) {
                throw new RuntimeException("perfSummaryTrace is null");
            }
            return;
        }

        // index selects the slot that receives this duration.
        trace.add(index, durationInNs);

        // A new trace is anchored at the end time, so its start is pulled back to cover the
        // sample: for start 1000 and end 1500, start moves from 1500 to 1000. getStart() <= 0 also
        // catches an unset start.
        if (startTimeInNs < trace.getStart() || trace.getStart() <= 0) {
            if (debug) {
                // 注意脆弱的并发安全判断
                if (currentTrace != this.traces.get(traces.size() - 1)) {
                    throw new RuntimeException("currentPerfSummaryTrace is not last");
                }

                // 考虑到上一个trace还没end或者刚end就又start了
                if (traces.size() >= 2) {
                    // Moving the start earlier must not overlap the end of the previous trace.
                    if (startTimeInNs < traces.get(traces.size() - 2).getEnd()) {
                        throw new RuntimeException("startTimeInNs is less than last trace endTime");
                    }
                }
            }

            // 如果recoder的record进入情况不同，该trace的开始时间会被更新成最早进入的时间
            trace.setStart(startTimeInNs);
        }

        if (endTimeInNs > trace.getEnd()) {
            trace.setEnd(endTimeInNs);
        }
    }

    /**
     * 指定事件名称记录事件执行时间
     * 不只记录指定trace中的duration
     *
     * @param type       要记录的性能指标的监控事件digi的位置序号
     * @param timeInNs   开始时间
     * @param durationInNs 该项的执行时间
     */
    public void recordSpan(int type, long timeInNs, long durationInNs) {
        // 同步对traces列表的访问
        synchronized (lock) {
            // 从最后一个trace往前分摊durationInNs
            for (int i = traces.size() - 1; i >= 0; i --) {
                IndexedTimer trace = traces.get(i);
                // Walks back from the newest trace. While the span began before this trace and the
                // remaining duration exceeds the trace's length, the full length is credited and
                // the rest carries to the older trace. Otherwise the remainder is credited and the
                // walk stops. Example: newest length 300, older 500, duration 600: the newest gets
                // 300, and the older gets the remaining 300.
                if (timeInNs < trace.getStart() && durationInNs > trace.getEnd() - trace.getStart()) {
                    trace.add(type, trace.getEnd() - trace.getStart());
                    durationInNs -= trace.getEnd() - trace.getStart();
                } else {
                    trace.add(type, durationInNs);
                    break;
                }
            }
        }
    }

    public int getCurrentType() {
        return currentType;
    }

    public PerfSummaryList toSummary() {
        return new PerfSummaryList(copyTraces());
    }
}
