/*
 * Wraps a list of IndexedTimer traces and answers read-only queries by scanning it linearly: by
 * start or end time bound, by tag, or with a caller predicate. Lookups that find nothing return -1
 * or null. subList combines indexAtOrAfter and indexAtOrBefore to pick one contiguous slice, and
 * the start/end time getters unwrap the results of the find methods. computeSums must run before
 * intSum or longSum, because those read the arrays it allocates. The list passed in is kept as
 * given, not copied.
 */
package com.meituan.msc.performance;

import android.support.annotation.NonNull;

import com.meituan.msc.common.support.java.util.function.Predicate;

import java.util.Collections;
import java.util.List;

/**
 * 性能统计结果数组，提供对一段时间内收集到的性能统计结果的便捷查询。
 * <p>
 * 暂时未提供修改该列表功能，也就是说它是只读的。
 */
public class PerfSummaryList {
   /**
    * Per-slot totals filled by computeSums; they stay null until it has run on a non-empty list.
    */
   public int[] intSums;
   public long[] longSums;
   public List<IndexedTimer> traces;

    public PerfSummaryList(@NonNull List<IndexedTimer> traces) {
        this.traces = traces;
    }

    /**
     * Scans in list order and returns the earliest element the predicate accepts, or null when
     * none does or the list is empty.
     */
    public IndexedTimer findFirst(Predicate<IndexedTimer> predicate) {
        for (IndexedTimer trace : traces) {
            if (predicate.test(trace)) {
                return trace;
            }
        }

        return null;
    }

    /**
     * 返回第一个 PerfSummaryList[i].getStart()大于等于输入的time参数的IndexTimer的索引
     */
    public final int indexAtOrAfter(long time) {
        // The forward scan makes the first match in list order win; for example, starts 5, 10 and
        // 20 with time 8 give index 1.
        for (int i = 0; i < traces.size(); i++) {
            if (traces.get(i).getStart() >= time) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 返回最后一个 PerfSummaryList[i].getEnd()小于等于输入的time参数的IndexTimer的索引
     */
    public final int indexAtOrBefore(long time) {
        // The backward scan makes the last match win; for example, ends 6, 12 and 25 with time 20
        // give index 1.
        for (int i = traces.size() - 1; i >= 0; i--) {
            if (traces.get(i).getEnd() <= time) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 返回最后一个endTime小于等于输入time参数的IndexedTimer的endTime
     */
    public long endTimeAtOrBefore(long time) {
        IndexedTimer lastTrace = findLastEndingAtOrBefore(time);

        return lastTrace == null ? -1 : lastTrace.getEnd();
    }

    /**
     * 返回结果中最后一个type等于输入的type参数的IndexedTimer的endTime
     */
    public long endTimeByType(int type) {
        // reverse is true, so the last trace carrying this tag supplies the end time.
        IndexedTimer lastTrace = findByType(type, true);

        return lastTrace == null ? -1 : lastTrace.getEnd();
    }

    /**
     * 返回第一个startTime大于等于time参数的IndexedTimer的startTime
     */
    public long startTimeAtOrAfter(long time) {
        IndexedTimer firstTrace = findFirstStartingAtOrAfter(time);

        return firstTrace == null ? -1 : firstTrace.getStart();
    }

    /**
     * 返回结果中第一个type等于输入的type参数的IndexedTimer的startTime
     */
    public long startTimeByType(int type) {
        // reverse is false, so the first trace carrying this tag supplies the start time.
        IndexedTimer firstTrace = findByType(type, false);

        return firstTrace == null ? -1 : firstTrace.getStart();
    }

    /**
     * 返回第一个startTime大于等于输入time参数的IndexedTimer
     */
    public final IndexedTimer findFirstStartingAtOrAfter(long time) {
        for (IndexedTimer trace : traces) {
            if (trace.getStart() >= time) {
                return trace;
            }
        }

        return null;
    }

    /**
     * 返回结果中最后一个endTime小于等于输入time参数的IndexedTimer
     */
    public final IndexedTimer findLastEndingAtOrBefore(long time) {
        for (int i = traces.size() - 1; i >= 0; i--) {
            IndexedTimer trace = traces.get(i);
            if (trace.getEnd() <= time) {
                return trace;
            }
        }

        return null;
    }

    /**
     * 通过type找到第一个或者最后一个符合要求的type参数的IndexedTimer
     */
    public final IndexedTimer findByType(int type, boolean reverse) {
        // Negative types never match, so traces whose tag is NONE (-1) cannot be found through
        // this method.
        if (type < 0) {
            return null;
        }

        if (reverse) {
            for (int i = traces.size() - 1; i >= 0; i--) {
                IndexedTimer trace = traces.get(i);
                if (trace.getTag() == type) {
                    return trace;
                }
            }
        } else {
            for (IndexedTimer trace : traces) {
                if (trace.getTag() == type) {
                    return trace;
                }
            }
        }

        return null;
    }

    /**
     * 没有多线程访问的问题，集合不会被长度改变
     * 从后往前遍历，predicate返回true时停止
     */
    public void scanReverse(Predicate<IndexedTimer> predicate) {
        // The predicate acts both as visitor and as stop signal: the walk ends at the first
        // element for which it returns true.
        for (int i = traces.size() - 1; i >= 0; i--) {
            if (predicate.test(traces.get(i))) {
                return;
            }
        }
    }

    /**
     * 返回一个子集合，从第一个开始时间大于等于start的IndexedTimer到最后一个结束时间小于等于end的IndexedTimer
     */
    public PerfSummaryList subList(long start, long end) {
        // The end bound is resolved first; when nothing ends by end, the start scan is skipped and
        // an empty list is returned.
        int lastIndex = indexAtOrBefore(end);
        if (lastIndex == -1) {
            return new PerfSummaryList(Collections.<IndexedTimer>emptyList());
        }

        int firstIndex = indexAtOrAfter(start);
        // With traces spanning 0-5, 10-15 and 20-30, start 12 and end 18 give last 1 and first 2,
        // so the window holds no whole trace and the result is empty.
        if (firstIndex == -1 || firstIndex > lastIndex) {
            return new PerfSummaryList(Collections.<IndexedTimer>emptyList());
        }

        // lastIndex + 1 is needed because the subList upper bound is exclusive; the result is a
        // view backed by this list.
        return new PerfSummaryList(traces.subList(firstIndex, lastIndex + 1));
    }

    public void computeSums() {
        // On an empty list the sum arrays keep their previous values, or stay null if computeSums
        // never ran.
        if (traces.isEmpty()) {
            return;
        }
        // 先初始化
        int size = traces.get(0).counts.length;
        // The arrays are reallocated on each call, so calling computeSums again recomputes the
        // totals instead of adding to them.
        intSums = new int[size];
        longSums = new long[size];

        for (IndexedTimer trace : traces) {
            for (int i = 0; i < size; ++i) {
                intSums[i] += trace.counts[i];
                longSums[i] += trace.durations[i];
            }
        }
    }

    /**
     * 返回结果的累加之和
     */
    public int intSum(final int index) {
        // Reads the cached total, so computeSums must have filled intSums and index must be below
        // its length.
        return intSums[index];
    }

    public int size() {
        return traces.size();
    }

    /**
     * 返回结果的累加之和
     */
    public long longSum(final int index) {
        return longSums[index];
    }

    public boolean isEmpty() {
        return traces.isEmpty();
    }
}
