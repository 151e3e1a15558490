/*
 * Tracks live-stream traffic per stream and decides whether the traffic crosses a background
 * threshold or a total threshold. The thresholds are set once in the constructor. checkThreshold
 * first calls accumulate, which adds the record's rx and tx bytes into the shared TrafficStats. It
 * then folds that byte count into the matching LiveMetric, or appends a new one, and ends with
 * evaluate. evaluate sums the per-item totals, writes the outcome into strategyContext.result and
 * reports a hit by leaving a non-empty result.type.
 */
package com.meituan.metrics.traffic.mtlive;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.meituan.android.common.kitefly.KiteFlyDebug;
import com.meituan.android.common.metricx.helpers.AppForegroundState;
import com.meituan.metrics.Metrics;
import com.meituan.metrics.traffic.TrafficRecord;
import com.meituan.metrics.util.TrafficStats;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.CollectionUtils;
import com.sankuai.common.utils.g0;

import java.util.List;

/**
 * 移动流量阈值
 * 1. 后台累计阈值
 * 2. 总累计阈值
 */
public class MobileStrategyHandler extends CommonStrategyHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 后台移动流量阈值
     */
    public long bgThreshold;

    /**
     * 总移动流量阈值
     */
    public long totalThreshold;

    /**
     * Every method here opens the same way: when PatchProxy.isSupport reports a redirect for the
     * method id, the call goes to accessDispatch and the original body does not run.
     */
    public MobileStrategyHandler(long background, long total) {
        super();
        Object[] objArr = {new Long(background), new Long(total)};
        ChangeQuickRedirect changeQuickRedirect = MobileStrategyHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8277607)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8277607);
            return;
        }
        this.bgThreshold = background;
        this.totalThreshold = total;
    }

    @SuppressLint("LongLogTag")
    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public boolean checkThreshold(@NonNull StrategyContext strategyContext) {
        Object[] objArr = {strategyContext};
        ChangeQuickRedirect changeQuickRedirect = MobileStrategyHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14145201)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14145201);
        }
        TrafficRecord record = strategyContext.getTrafficRecord();
        TrafficStats stats = strategyContext.getStats();
        TrafficRecord.LiveMetric recordItem = strategyContext.getCurrent();
        List<TrafficRecord.LiveMetric> items = strategyContext.getItems();
        Context context = Metrics.getInstance().getContext();

        // Any missing input, including a null application context from Metrics, returns false
        // before any counter is touched.
        if (record == null || recordItem == null || items == null || stats == null || context == null) {
            return false;
        }
        // Runs before the list lookup, so the shared stats are updated even when a later step
        // returns false.
        long accumulate = accumulate(record, stats);
        // Membership and the search below both use LiveMetric.equals, so old is the list's own
        // entry that equals the current item, and the update lands on that stored object.
        if (items.contains(recordItem)) {
            TrafficRecord.LiveMetric old = null;
            // 找到被覆盖的item
            for (TrafficRecord.LiveMetric liveMetric : items) {
                if (liveMetric != null) {
                    if (liveMetric.equals(recordItem)) {
                        old = liveMetric;
                        break;
                    }
                }
            }
            // Only reachable if contains found a match that the loop did not, for example when the
            // matching slot is null; the method then reports no hit.
            if (old == null) {
                return false;
            }
            // Bytes go into the item only when g0.o is false for the context; otherwise the stats
            // are updated above but the item is not. AppForegroundState.getInstance().isForeground() chooses foreground or background.
            if (!g0.o(context)) {
                if (AppForegroundState.getInstance().isForeground()) {
                    old.mobileForegroundTotal += accumulate;
                } else {
                    old.mobileBackgroundTotal += accumulate;
                }
            }

            // Extends the existing entry's time window to now; startTime stays at the moment the
            // entry was first added.
            old.endTime = System.currentTimeMillis();
            old.duration = old.endTime - old.startTime;
        } else {
            // A stream not yet in the list gets a fresh entry that copies only the descriptive
            // fields from the current item; its counters start from this record's bytes alone.
            TrafficRecord.LiveMetric liveMetric = new TrafficRecord.LiveMetric();
            liveMetric.startTime = System.currentTimeMillis();
            liveMetric.rate = recordItem.rate;
            liveMetric.streamUrl = recordItem.streamUrl;
            liveMetric.liveType = recordItem.liveType;
            liveMetric.resolution = recordItem.resolution;
            if (!g0.o(context)) {
                if (AppForegroundState.getInstance().isForeground()) {
                    liveMetric.mobileForegroundTotal = accumulate;
                } else {
                    liveMetric.mobileBackgroundTotal = accumulate;
                }
            }
            // Adds to the caller's list, which evaluate and the report methods read afterwards.
            items.add(liveMetric);
        }
        return this.evaluate(strategyContext, items);
    }

    /**
     * netstat流量接入汇总
     */
    @SuppressLint("LongLogTag")
    public final long accumulate(@NonNull TrafficRecord record, @NonNull TrafficStats stats) {
        Object[] objArr = {record, stats};
        ChangeQuickRedirect changeQuickRedirect = MobileStrategyHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6668039)) {
            return (Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6668039);
        }
        stats.rxBytes += record.rxBytes;
        stats.txBytes += record.txBytes;
        long accumulate = (record.rxBytes + record.txBytes);
        stats.total += accumulate;
        if (g0.o(Metrics.getInstance().getContext())) {
            stats.wifiBytes += accumulate;
        } else {
            stats.mobileBytes += accumulate;
        }
        if (AppForegroundState.getInstance().isForeground()) {
            stats.foregroundBytes += accumulate;
        } else {
            stats.backgroundBytes += accumulate;
        }
        return accumulate;
    }

    /**
     * 命中策略
     */
    public final boolean evaluate(@NonNull StrategyContext strategyContext, @NonNull List<TrafficRecord.LiveMetric> items) {
        Object[] objArr = {strategyContext, items};
        ChangeQuickRedirect changeQuickRedirect = MobileStrategyHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1150357)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1150357);
        }
        // An empty list or a missing result object means there is nowhere to sum from or write to,
        // so the method returns false.
        if (CollectionUtils.isEmpty(items)) {
            return false;
        }
        if (strategyContext.result == null) {
            return false;
        }
        long statMax = 0L, statForBg = 0L;
        for (TrafficRecord.LiveMetric recordMetric : items) {
            // Entries without a stream URL are left out of both sums.
            if (recordMetric != null && !TextUtils.isEmpty(recordMetric.streamUrl)) {
                statForBg += recordMetric.mobileBackgroundTotal;
                statMax += (recordMetric.mobileBackgroundTotal + recordMetric.mobileForegroundTotal);
                if (statForBg > bgThreshold) {
                    strategyContext.result.type = StrategyHandler.BG_TYPE;
                    strategyContext.result.total = statForBg;
                    strategyContext.result.value = statForBg;
                    if (KiteFlyDebug.enabled) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("statForBg:")
                                .append(statForBg)
                                .append("record.statMobileTotalMaxForBg:");
                    }
                }
                // Checked after the background test, so when both are crossed on the same item the
                // total outcome replaces the background one.
                if (statMax > totalThreshold) {
                    strategyContext.result.type = StrategyHandler.TOTAL_TYPE;
                    strategyContext.result.total = statMax;
                    strategyContext.result.value = statMax;
                    if (KiteFlyDebug.enabled) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("statMax:")
                                .append(statMax)
                                .append("record.statMobileTotalMax: ");
                    }
                }
            }
        }

        // The answer is read from result.type rather than from a local flag, so any type already
        // present on result also counts as a hit.
        return !TextUtils.isEmpty(strategyContext.result.type);
    }

}
