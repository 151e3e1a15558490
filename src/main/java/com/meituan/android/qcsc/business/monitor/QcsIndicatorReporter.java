/*
 * Static entry point for reporting performance indicators: each report goes, in order, to
 * RaptorChannel, BabelChannel and the shared QcsCompositeIndicatorMonitor. Named timers live in a
 * process-wide concurrent map from key to start time, so startTimer must come before stopTimer for
 * the same key. stopTimer removes the entry, merges the extras and reports the elapsed
 * milliseconds as a string value. addTimerProperty attaches extras to a running timer, isRunning
 * checks whether one exists, and remove drops one without reporting it. Every report overload ends
 * in realReport, which catches and logs failures instead of throwing them.
 */
package com.meituan.android.qcsc.business.monitor;

import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class QcsIndicatorReporter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Running timers keyed by indicator id. ConcurrentHashMap lets timers start and stop on
     * different threads, but it rejects null keys with NullPointerException.
     */
    public static final ConcurrentHashMap<String, TimingEntry> timers = new ConcurrentHashMap<>();

    /**
     * 开启一个 Timer 计时器, 不会立即上报
     * 可以通过 stopTimer 及其变种形式 上报
     *
     * @param key 计时器 key, 已有的 Entry 会被新建的覆盖
     * @return SystemClock.elapsedRealtime() 当前时间戳, 出错时返回 -1
     */
    public static long startTimer(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, 174144)) {
            return (long) PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, 174144);
        }
        try {
            // elapsedRealtime counts milliseconds since boot, including deep sleep, so durations
            // are not affected by changes to the wall clock.
            long time = SystemClock.elapsedRealtime();
            // put replaces any running entry for the key, dropping its start time and extras
            // without a report; e.g. starting "x" at 1000 and again at 1500 makes a later stop
            // measure from 1500.
            timers.put(key, new TimingEntry(time));
            // Monitors are notified after the entry exists, so isRunning(key) is already true
            // while they handle onStart.
            QcsCompositeIndicatorMonitor.getInstance().onStart(key);
            return time;
        } catch (Exception e) {
            ErrorLogger.Instance.logException(e,
                    "com.meituan.android.qcsc.business.monitor.QcsIndicatorReporter",
                    "com.meituan.android.qcsc.business.monitor.QcsIndicatorReporter.start(java.lang.String)");
            e.printStackTrace();
        }
        // Reached only after an exception, e.g. a null key rejected by the map; the exception is
        // logged, not thrown.
        return -1;
    }

    /**
     * 将所指定的 Timer entry 的已计时时间上报
     * 然后删除 Timer entry
     *
     * @param key 用于获取要上报的 Timer entry.
     * @return 所上报的 Timer entry 的已计时时间.
     */
    public static long stopTimer(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, 3332456)) {
            return (long) PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, 3332456);
        }
        // An empty map is passed rather than null, so the merged extras hold only the timer's own
        // properties.
        return stopTimer(key, new HashMap<>());
    }

    /**
     * 将所指定的 Timer entry 的已计时时间上报
     * 然后删除 Timer entry
     *
     * @param key    用于获取要上报的 Timer entry.
     * @param extras 额外要上报的数据 (会合并原有 Timer entry 维护的 extras)
     * @return 所上报的 Timer entry 的已计时时间, 没有对应的 Timer entry 时返回 -1.
     */
    public static long stopTimer(String key, @Nullable Map<String, Object> extras) {
        if (PatchProxy.isSupport(new Object[]{key, extras}, null, changeQuickRedirect, 16201426)) {
            return (long) PatchProxy.accessDispatch(new Object[]{key, extras}, null, changeQuickRedirect, 16201426);
        }
        // containsKey followed by remove is not atomic. If another thread stops or removes the
        // same key in between, remove returns null and this falls through to -1, so only one
        // stopper reports.
        if (timers.containsKey(key)) {
            TimingEntry entry = timers.remove(key);
            if (null != entry) {
                Map<String, Object> map = new HashMap<>();
                // Caller extras go in first and the entry's properties second, so on a clash the
                // value from addTimerProperty wins: caller {a=1} with entry {a=2} reports a=2.
                if (null != extras) map.putAll(extras);
                if (null != entry.extras) map.putAll(entry.extras);
                // Duration in milliseconds: a timer started at 1000 and stopped at 1350 reports
                // the value "350" and returns 350. No onRemove is sent here; monitors see this
                // stop only as an onReport.
                return reportDuration(key, SystemClock.elapsedRealtime() - entry.startTime, map);
            }
        }
        // No running timer for the key, so nothing is reported.
        return -1L;
    }

    /**
     * 上报给定的时长, 不涉及 Timer entry
     *
     * @param key 指标id
     * @return 所上报的时长.
     */
    public static long reportElapsed(String key, long nanoTimeStamp) {
        if (PatchProxy.isSupport(new Object[]{key, nanoTimeStamp}, null, changeQuickRedirect, 4591062)) {
            return (long) PatchProxy.accessDispatch(new Object[]{key, nanoTimeStamp}, null, changeQuickRedirect, 4591062);
        }

        // The value is reported unchanged: there is no unit conversion and no timer lookup.
        return reportDuration(key, nanoTimeStamp, new HashMap<>());
    }

    /**
     * 上报传入的pair参数到指定指示器
     *
     * @param key       指标id
     * @param value     指标值
     * @param extraPair pair数据
     */
    public static void reportWithPair(String key, String value, Pair<String, Object> extraPair) {
        if (PatchProxy.isSupport(new Object[]{key, value, extraPair}, null, changeQuickRedirect, 8308767)) {
            PatchProxy.accessDispatch(new Object[]{key, value, extraPair}, null, changeQuickRedirect, 8308767);
            return;
        }
        Map<String, Object> extra = new HashMap<>();
        if (extraPair != null) {
            // A null pair gives an empty extras map rather than null; a HashMap accepts null for
            // the pair's key and value.
            extra.put(extraPair.first, extraPair.second);
        }
        report(key, value, extra);
    }

    /**
     * 上报传入的pair参数到多个指定指示器
     *
     * @param entity    指标id 到指标值的映射
     * @param extraPair pair数据
     */
    public static void reportMapWithPair(Map<String, String> entity, Pair<String, Object> extraPair) {
        if (PatchProxy.isSupport(new Object[]{entity, extraPair}, null, changeQuickRedirect, 7938314)) {
            PatchProxy.accessDispatch(new Object[]{entity, extraPair}, null, changeQuickRedirect, 7938314);
            return;
        }
        Map<String, Object> extra = new HashMap<>();
        if (extraPair != null) {
            extra.put(extraPair.first, extraPair.second);
        }
        // One extras map instance is shared by every indicator in entity.
        reportAll(entity, extra);
    }

    public static void reportAll(Map<String, String> entity, Map<String, Object> extra) {
        if (PatchProxy.isSupport(new Object[]{entity, extra}, null, changeQuickRedirect, 8504632)) {
            PatchProxy.accessDispatch(new Object[]{entity, extra}, null, changeQuickRedirect, 8504632);
            return;
        }
        // A null entity reports nothing; otherwise each entry becomes a separate report call, in
        // the map's iteration order.
        if (entity != null) {
            for (Map.Entry<String, String> entry : entity.entrySet()) {
                report(entry.getKey(), entry.getValue(), extra);
            }
        }
    }

    public static void reportAll(Map<String, String> entity) {
        if (PatchProxy.isSupport(new Object[]{entity}, null, changeQuickRedirect, 5194145)) {
            PatchProxy.accessDispatch(new Object[]{entity}, null, changeQuickRedirect, 5194145);
            return;
        }
        QcsIndicatorReporter.reportAll(entity, new HashMap<String, Object>());
    }

    public static void report(String key, String value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, null, changeQuickRedirect, 7751850)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, null, changeQuickRedirect, 7751850);
            return;
        }
        // Empty extras, not null, are sent on to the channels.
        QcsIndicatorReporter.report(key, value, new HashMap<String, Object>());
    }

    /**
     * 上报
     *
     * @param key    指标id
     * @param value  指标值
     * @param extras 额外数据
     */
    public static void report(String key, String value, @Nullable Map<String, Object> extras) {
        if (PatchProxy.isSupport(new Object[]{key, value, extras}, null, changeQuickRedirect, 16491642)) {
            PatchProxy.accessDispatch(new Object[]{key, value, extras}, null, changeQuickRedirect, 16491642);
            return;
        }
        // extras may be null here, and it is passed on unchanged to every channel.
        realReport(key, value, extras);
    }

    public static void realReport(String key, String value, Map<String, Object> extras) {
        if (PatchProxy.isSupport(new Object[]{key, value, extras}, null, changeQuickRedirect, 5940544)) {
            PatchProxy.accessDispatch(new Object[]{key, value, extras}, null, changeQuickRedirect, 5940544);
            return;
        }
        try {
            // The channels run in sequence inside one try block, so an exception from
            // RaptorChannel means BabelChannel and the monitors never see this report; the error
            // is logged and the caller continues.
            RaptorChannel.getInstance().report(key, value, extras);
            BabelChannel.report(key, value, extras);
            QcsCompositeIndicatorMonitor.getInstance().onReport(key, value, extras);
        } catch (Exception e) {
            ErrorLogger.Instance.logException(e,
                    "com.meituan.android.qcsc.business.monitor.QcsIndicatorReporter",
                    "com.meituan.android.qcsc.business.monitor.QcsIndicatorReporter.realReport(java.lang.String,java.lang.String,java.util.Map)");
            e.printStackTrace();
        }
    }

    /**
     * 上报给定的时长
     *
     * @param key      指标id
     * @param duration 要上报的时长
     * @param extras   额外数据
     * @return 所上报的时长.
     */
    public static long reportDuration(String key, long duration, @Nullable Map<String, Object> extras) {
        if (PatchProxy.isSupport(new Object[]{key, duration, extras}, null, changeQuickRedirect, 13522798)) {
            return (long) PatchProxy.accessDispatch(new Object[]{key, duration, extras}, null, changeQuickRedirect, 13522798);
        }
        // The duration becomes the string value, e.g. 350 becomes "350". It is returned even if a
        // channel failed, because realReport swallows errors.
        report(key, String.valueOf(duration), extras);
        return duration;
    }


    /**
     * 指定 Timer entry 是否处于被 start 之后, 尚未被 stop 的情况
     *
     * @param key 用于获取目标 Timer entry.
     * @return 是否处于 running 状态.
     */
    public static boolean isRunning(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, 234491)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, 234491);
        }
        // True from startTimer until stopTimer or remove takes the key out; a timer replaced by a
        // second startTimer stays running.
        return timers.containsKey(key);
    }

    /**
     * 删除指定 Timer entry
     */
    public static void remove(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, 5123013)) {
            PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, 5123013);
            return;
        }
        // This guard is needed because the concurrent map throws on a null key.
        if (null != key) {
            try {
                // Discards the timer and its properties without reporting a duration; monitors are
                // then told through onRemove, even when no timer existed for the key.
                timers.remove(key);
                QcsCompositeIndicatorMonitor.getInstance().onRemove(key);
            } catch (Exception e) {
                ErrorLogger.Instance.logException(e,
                        "com.meituan.android.qcsc.business.monitor.QcsIndicatorReporter",
                        "com.meituan.android.qcsc.business.monitor.QcsIndicatorReporter.remove(java.lang.String)");
                e.printStackTrace();
            }
        }
    }


    /**
     * Holds the start time in elapsedRealtime milliseconds, plus optional properties that
     * stopTimer merges over the caller's extras.
     */
    public static class TimingEntry {
        public static ChangeQuickRedirect changeQuickRedirect;
        public long startTime;
        /**
         * Created lazily by putExtra, so it stays null for timers that never receive a property;
         * stopTimer checks for that.
         */
        @Nullable
        public Map<String, Object> extras;

        public TimingEntry(long startTime) {
            if (PatchProxy.isSupport(new Object[]{startTime}, this, changeQuickRedirect, 16067890)) {
                PatchProxy.accessDispatch(new Object[]{startTime}, this, changeQuickRedirect, 16067890);
                return;
            }
            this.startTime = startTime;
        }

        public void putExtra(String key, Object value) {
            if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, 7578897)) {
                PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, 7578897);
                return;
            }
            if (extras == null) {
                extras = new HashMap<>();
            }
            extras.put(key, value);
        }
    }

    public static void addTimerProperty(String key, String property, Object value) {
        if (PatchProxy.isSupport(new Object[]{key, property, value}, null, changeQuickRedirect, 4685535)) {
            PatchProxy.accessDispatch(new Object[]{key, property, value}, null, changeQuickRedirect, 4685535);
            return;
        }
        // Only a running timer can take properties: for an unknown or already stopped key the call
        // does nothing, and properties vanish if startTimer replaces the entry.
        TimingEntry entry = timers.get(key);
        if (entry != null) {
            entry.putExtra(property, value);
        }
    }

    /**
     * Reports the value with the tags as its extras.
     */
    public static void reportWithTags(String key, String value, @Nullable Map<String, Object> tags) {
        // Tags become the extras unchanged, null included; this method makes no PatchProxy check
        // of its own, though report does.
        report(key, value, tags);
    }
}
