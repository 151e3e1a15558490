/*
 * Keeps running totals of received, sent and combined network bytes, both overall and per traffic
 * category, and reports how much traffic passed in a time range. Once init registers the instance
 * with Metrics, recordTraffic picks a category for each reported record from its URL, business
 * type and request tags. It then appends a new cumulative sample, keyed by the current time, to
 * that category's map and to the global map. rangeDelta subtracts two samples to get the traffic
 * between them, and getTrafficSummary applies it per category, overall, and to the busiest window
 * that peakTraffic finds.
 */
package com.sankuai.meituan.kernel.net.controller.impl;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.crashreporter.CrashReporter;
import com.meituan.metrics.Metrics;
import com.meituan.metrics.traffic.TrafficRecord;
import com.meituan.metrics.traffic.listener.TrafficStatListener;
import com.sankuai.meituan.kernel.net.tunnel.NetTunnelConfig;
import com.sankuai.meituan.retrofit2.ext.TraceContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

public class TrafficStats implements TrafficStatListener {
    /**
     * Each value is a running total, so the traffic between two times is the difference of two
     * entries.
     */
    public NavigableMap<Long, RangeBounds> globalSamples;
    public Map<String, NavigableMap<Long, RangeBounds>> typedSamples;

    public static volatile TrafficStats instance;

    public TrafficStats() {
        this.globalSamples = new ConcurrentSkipListMap<>();
        this.typedSamples = new ConcurrentHashMap<>();
    }

    /**
     * Double-checked locking; the volatile field lets the unlocked first check see a fully built
     * instance.
     */
    public static TrafficStats getInstance() {
        if (instance == null) {
            synchronized (TrafficStats.class) {
                if (instance == null) {
                    instance = new TrafficStats();
                }
            }
        }
        return instance;
    }

    /**
     * A stored sample is never edited after insertion, so each new total starts from a copy of the
     * last one. Editing it in place would change the value that rangeDelta reads for earlier
     * times.
     */
    public final RangeBounds copySample(RangeBounds rb) {
        if (rb == null) {
            return null;
        }
        RangeBounds rb2 = new RangeBounds();
        rb2.upperBound = rb.upperBound;
        rb2.count = rb.count;
        rb2.lowerBound = rb.lowerBound;
        return rb2;
    }

    /**
     * Returns the tag list only when the detail's tag is a TraceContext; a missing detail, another
     * tag type or any exception gives null.
     */
    public final List<String> getRequestTags(TrafficRecord trafficRecord) {
        if (trafficRecord == null) {
            return null;
        }
        try {
            TrafficRecord.Detail mg = trafficRecord.getDetail();
            if (mg == null) {
                return null;
            }
            Object tag = mg.tag;
            if (!(tag instanceof TraceContext)) {
                return null;
            }
            TraceContext traceContext = (TraceContext)tag;

            return traceContext.getTagList();
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Synchronized so that reading the last sample and inserting its successor happen as one step;
     * otherwise two records could start from the same total and one record's bytes would be lost.
     * count takes received bytes, upperBound sent bytes and lowerBound their sum. Any failure
     * drops the record silently.
     */
    @Override
    public synchronized void recordTraffic(TrafficRecord trafficRecord, int state) {
        if (trafficRecord == null) {
            return;
        }
        try {
            String category = NetStatsController.resolveCategory(trafficRecord.getUrl(), getBusinessType(trafficRecord), getRequestTags(trafficRecord));
            NavigableMap<Long, RangeBounds> typedMap = getTypedSamples(category);
            RangeBounds last = null;
            if(typedMap.lastEntry() != null) {
                last = copySample(typedMap.lastEntry().getValue());
            }
            if(last == null) {
                last = new RangeBounds();
            }
            last.count += trafficRecord.rxBytes;
            last.upperBound += trafficRecord.txBytes;
            last.lowerBound += trafficRecord.rxBytes + trafficRecord.txBytes;
            addSample(last, typedMap);

            RangeBounds globalLast = null;
            if(globalSamples.lastEntry() != null) {
                globalLast = copySample(globalSamples.lastEntry().getValue());
            }
            if(globalLast == null) {
                globalLast = new RangeBounds();
            }
            globalLast.count += trafficRecord.rxBytes;
            globalLast.upperBound += trafficRecord.txBytes;
            globalLast.lowerBound += trafficRecord.rxBytes + trafficRecord.txBytes;
            addSample(globalLast, globalSamples);

        } catch (Throwable t) {
            //no op
        }
    }

    /**
     * Subtracts the first sample at or after startTs from the last one at or before endTs, so the
     * first sample's own bytes fall outside the result. With totals 500 at time 100 and 800 at
     * time 200, the range 50 to 250 gives 300. If both samples lie outside the range, the start
     * entry comes after the end entry and the negative difference is clamped to 0.
     */
    public final RangeBounds rangeDelta(long startTs, long endTs, NavigableMap<Long, RangeBounds> samples) {
        if (startTs >= endTs) {
            return null;
        }
        try {
            Map.Entry<Long, RangeBounds> start = samples.ceilingEntry(startTs);
            Map.Entry<Long, RangeBounds> end = samples.floorEntry(endTs);
            if (start == null || end == null) {
                return null;
            }
            RangeBounds delta = new RangeBounds();
            delta.upperBound = Math.max(end.getValue().upperBound - start.getValue().upperBound, 0L);
            delta.count = Math.max(end.getValue().count - start.getValue().count, 0L);
            delta.lowerBound = Math.max(end.getValue().lowerBound - start.getValue().lowerBound, 0L);
            return delta;
        } catch (Throwable t) {
            CrashReporter.reportThrowable(t, 0, t.getClass().getName(), false);
        }
        return null;
    }

    public final String getBusinessType(TrafficRecord trafficRecord) {
        if (trafficRecord == null) {
            return null;
        }
        TrafficRecord.Detail mg = trafficRecord.getDetail();
        if (mg == null) {
            return null;
        }
        String requestProcessName = mg.requestProcessName;


        if (TextUtils.isEmpty(requestProcessName)) {
            return null;
        }
        if (requestProcessName.equals("shark")) {
            return "shark";
        }
        return null;
    }

    /**
     * Walks from startTs in steps of the configured duration, cutting the last step at endTs, and
     * keeps the step with the largest global total. For 0 to 2500 with a duration of 1000, the
     * steps are 0-1000, 1000-2000 and 2000-2500. Returns zeros rather than null when no step has a
     * positive total.
     */
    public final RangeBounds peakTraffic(long startTs, long endTs) {
        if (endTs <= startTs) {
            return null;
        }

        long duration = NetTunnelConfig.getPeakDurationMils();

        if (duration <= 0) {
            return null;
        }
        long maxLowerBound = 0;
        long start = startTs;
        long end = 0;
        RangeBounds max = new RangeBounds();
        do {
            end = start + duration;
            RangeBounds delta = rangeDelta(start, Math.min(end, endTs), globalSamples);
            // start advances before the null check, so the continue, which jumps to the loop
            // condition, still moves on to the next step.
            start = end;
            if(delta == null) {
                continue;
            }
            if(delta.lowerBound > maxLowerBound) {
                maxLowerBound = delta.lowerBound;
                max.upperBound = delta.upperBound;
                max.count = delta.count;
                max.lowerBound = delta.lowerBound;
            }
        } while (start < endTs);
        return max;
    }

    /**
     * A category or the overall total is left out when rangeDelta gives null; the peak entries are
     * left out only when peakTraffic returns null, and they appear as zeros otherwise.
     */
    public Map<String, Object> getTrafficSummary(long startTs, long endTs) {
        Map<String,Object> result = new HashMap<>();
        for(Map.Entry<String,NavigableMap<Long, RangeBounds>> entry: typedSamples.entrySet()) {
            String typeName = entry.getKey();
            RangeBounds delta = rangeDelta(startTs, endTs, entry.getValue());
            if(delta != null) {
                result.put(typeName + "_traffic_rxBytes", delta.count);
                result.put(typeName + "_traffic_txBytes", delta.upperBound);
                result.put(typeName + "_traffic_total", delta.lowerBound);
            }
        }
        RangeBounds globalDelta = rangeDelta(startTs, endTs, globalSamples);
        if(globalDelta != null) {
            result.put("total_traffic_rxBytes", globalDelta.count);
            result.put("total_traffic_txBytes", globalDelta.upperBound);
            result.put("total_traffic_total", globalDelta.lowerBound);
        }

        RangeBounds peakTraffic = peakTraffic(startTs, endTs);

        if(peakTraffic != null) {
            result.put("peak_traffic_rxBytes", peakTraffic.count);
            result.put("peak_traffic_txBytes", peakTraffic.upperBound);
            result.put("peak_traffic_total", peakTraffic.lowerBound);
        }
        return result;
    }



    /**
     * A category seen for the first time gets its own empty map, which later records of that
     * category keep adding to.
     */
    public final NavigableMap<Long, RangeBounds> getTypedSamples(String type) {
        NavigableMap<Long, RangeBounds> existSamples = typedSamples.get(type);
        if (existSamples == null) {
            existSamples = new ConcurrentSkipListMap<>();
            typedSamples.put(type, existSamples);
        }
        return existSamples;
    }

    /**
     * put replaces any map already present, so calling this after traffic has been recorded
     * discards those categories' samples. An empty map still gives no summary entries.
     */
    public void init(Context context) {
        Metrics.getInstance().registerTrafficListener(this);
        //初始化必要网络数据分类。
        typedSamples.put("api", new ConcurrentSkipListMap<Long, RangeBounds>());
        typedSamples.put("img", new ConcurrentSkipListMap<Long, RangeBounds>());
        typedSamples.put("conf", new ConcurrentSkipListMap<Long, RangeBounds>());
        typedSamples.put("file", new ConcurrentSkipListMap<Long, RangeBounds>());
        typedSamples.put("pre_file", new ConcurrentSkipListMap<Long, RangeBounds>());
        typedSamples.put("report", new ConcurrentSkipListMap<Long, RangeBounds>());
        typedSamples.put("other", new ConcurrentSkipListMap<Long, RangeBounds>());
    }

    /**
     * Keys use the time of insertion, not the time of the traffic. A second sample in the same
     * millisecond replaces the first, which loses nothing because the newer total includes it.
     */
    public final void addSample(RangeBounds sample, NavigableMap<Long,RangeBounds> samples) {
        try {
            samples.put(System.currentTimeMillis(), sample);
            //删除最老的纪录
            if(samples.size() > NetTunnelConfig.getFfpMaxRecordCount()) {
                // Only one entry is removed per call, so if the configured limit is lowered, the
                // map shrinks back gradually.
                samples.pollFirstEntry();
            }
        }catch (Throwable t) {
            CrashReporter.reportThrowable(t, 0, t.getClass().getName(), false);
        }
    }

}
