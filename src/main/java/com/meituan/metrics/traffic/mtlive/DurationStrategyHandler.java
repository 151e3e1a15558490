/*
 * Hits once two sums over every live metric in the context both reach configured minimums: the
 * summed duration and the summed mobile bytes. On a hit it writes a duration-type result for the
 * reporters.
 */
package com.meituan.metrics.traffic.mtlive;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.metrics.Metrics;
import com.meituan.metrics.traffic.TrafficRecord;
import com.meituan.metrics.util.TrafficStats;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 针对长播的停留时长进行策略上报。
 */
public class DurationStrategyHandler extends CommonStrategyHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public long minDuration;

    public long minBytes;

    public DurationStrategyHandler(long minDuration, long minBytes) {
        super();
        Object[] objArr = {new Long(minDuration), new Long(minBytes)};
        ChangeQuickRedirect changeQuickRedirect = DurationStrategyHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2338755)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2338755);
            return;
        }
        this.minDuration = minDuration;
        this.minBytes = minBytes;
    }

    @Override
    public boolean checkThreshold(@NonNull StrategyContext strategyContext) {
        Object[] objArr = {strategyContext};
        ChangeQuickRedirect changeQuickRedirect = DurationStrategyHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11688374)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11688374);
        }
        TrafficRecord record = strategyContext.getTrafficRecord();
        TrafficStats stats = strategyContext.getStats();
        TrafficRecord.LiveMetric recordItem = strategyContext.getCurrent();
        List<TrafficRecord.LiveMetric> items = strategyContext.getItems();
        Context context = Metrics.getInstance().getContext();

        // Any missing input, including an absent app context, counts as a miss, so the base class
        // moves on to the next handler.
        if (record == null || recordItem == null || items == null || stats == null || context == null) {
            return false;
        }
        long duration = 0L;
        long bytes = 0L;
        // Null entries are skipped, and bytes count only the background plus foreground mobile
        // totals. Example: items of 40 and 25 minutes carrying 30 MB and 25 MB give 65 minutes and
        // 55 MB, which meet limits of HOUR_MILLIS and FIFTY_MB.
        for (TrafficRecord.LiveMetric liveMetric : items) {
            if (liveMetric != null) {
                duration += liveMetric.duration;
                bytes += liveMetric.mobileBackgroundTotal + liveMetric.mobileForegroundTotal;
            }
        }
        // Both bounds are inclusive. result.value receives the configured minDuration, while
        // result.total receives the summed bytes. A null result still counts as a hit.
        if (duration >= minDuration && bytes >= minBytes) {
            if (strategyContext.result != null) {
                strategyContext.result.type = StrategyHandler.DURATION_TYPE;
                strategyContext.result.value = minDuration;
                strategyContext.result.total = bytes;
            }
            return true;
        }
        return false;
    }

}
