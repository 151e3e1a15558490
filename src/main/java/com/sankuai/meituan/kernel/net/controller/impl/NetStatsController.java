/*
 * Counts in-flight network requests per category and keeps a size-capped, time-keyed timeline of
 * snapshots, so that peak concurrency can be reported for one request or for a time window.
 * Callers report lifecycle events through onRequestStart, onRequestBegin and onRequestFinish. Each
 * of these resolves a category from host, source and IP list, then changes the active counts under
 * the instance lock; for shark or cronet sources it also changes the pending counts under the
 * pendingCounts lock. While peak stats are enabled, incrementActive, and decrementActive for a
 * category already in counts, store a snapshot and a start or end time for the request's session
 * key. buildRequestStats and buildRangeStats later cut a slice of the timeline and reduce it to
 * peak and total figures.
 */
package com.sankuai.meituan.kernel.net.controller.impl;

import android.text.TextUtils;

import com.meituan.crashreporter.CrashReporter;
import com.sankuai.meituan.common.net.request.RequestInfo;
import com.sankuai.meituan.kernel.net.tunnel.NetTunnelConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.atomic.AtomicLong;

public class NetStatsController {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed controller.
     */
    public static volatile NetStatsController instance;

    /**
     * These are the built-in category names. resolveCategory can also return any value from the
     * configured extCategory map, and counts gains that key on its first increment.
     */
    public static final String API_CATEGORY = "api";
    public static final String IMG_CATEGORY = "img";
    public static final String CONF_CATEGORY = "conf";
    public static final String FILE_CATEGORY = "file";
    public static final String REPORT_CATEGORY = "report";
    public static final String OTHER_CATEGORY = "other";
    public static final String PRE_FILE_CATEGORY = "pre_file";

    /**
     * 当前飞行请求数
     */
    public Map<String, Long> counts;

    /**
     * 按类别统计的挂起请求数
     */
    public Map<String, Long> pendingCounts;

    /**
     * 全局单调递增序号
     */
    public AtomicLong requestSequence;

    /**
     * 请求开始时间，key为请求的会话标识
     */
    public Map<String, Long> startTimes;

    /**
     * 请求结束时间，key为请求的会话标识
     */
    public Map<String, Long> endTimes;

    /**
     * 每次请求开始或结束时记录的快照
     */
    public NavigableMap<Long, StatsSnapshot> timeline; // key: 时间戳

    /**
     * Every built-in category starts at zero in counts, but only api, file and pre_file are seeded
     * in pendingCounts. onRequestBegin drops the pending increment for any other category, so
     * shark or cronet requests in img, conf, report or other never show as pending.
     */
    public NetStatsController() {

        counts = new ConcurrentHashMap<>();
        pendingCounts = new ConcurrentHashMap<>();

        requestSequence = new AtomicLong(0);
        startTimes = new ConcurrentHashMap<>();
        endTimes = new ConcurrentHashMap<>();
        // Keys are milliseconds from System.currentTimeMillis. Two events in the same millisecond
        // share one entry, and the later snapshot replaces the earlier one.
        timeline = new ConcurrentSkipListMap<>();

        counts.put(API_CATEGORY, 0L);
        counts.put(IMG_CATEGORY, 0L);
        counts.put(CONF_CATEGORY, 0L);
        counts.put(FILE_CATEGORY, 0L);
        counts.put(PRE_FILE_CATEGORY, 0L);
        counts.put(REPORT_CATEGORY, 0L);
        counts.put(OTHER_CATEGORY, 0L);

        pendingCounts.put(API_CATEGORY, 0L);
        pendingCounts.put(FILE_CATEGORY, 0L);
        pendingCounts.put(PRE_FILE_CATEGORY, 0L);
    }

    public static NetStatsController getInstance() {
        if (instance == null) {
            synchronized (NetStatsController.class) {
                if (instance == null) {
                    instance = new NetStatsController();
                }
            }
        }
        return instance;
    }

    /**
     * Only shark and cronet sources are counted as active here; other sources become active in
     * onRequestBegin instead. A null host or source does nothing.
     */
    public void onRequestStart(RequestInfo requestInfo, String from // 数据来源
    ) {
        if (requestInfo == null) {
            return;
        }
        String host = requestInfo.getHost();
        if (host != null && from != null) {
            String category = resolveCategory(host, from, requestInfo.getIpList());
            if (isSharkOrCronet(from)) {
                incrementActive(requestInfo, category);
            }
        }
    }


    /**
     * For shark or cronet sources, which onRequestStart already counted as active, this only
     * raises the pending count. For any other source, this is the point where the request becomes
     * active.
     */
    public void onRequestBegin(RequestInfo requestInfo, String from // 数据来源
    ) {
        if (requestInfo == null) {
            return;
        }

        String host = requestInfo.getHost();
        if (host == null || from == null) {
            return;
        }

        String category = resolveCategory(host, from, requestInfo.getIpList());
        if (isSharkOrCronet(from)) {
            // The get then put runs under the pendingCounts lock, so two threads counting the same
            // category at once both count.
            synchronized (pendingCounts) {
                Long pending = pendingCounts.get(category);
                if (pending == null) {
                    // Returning here skips nothing else, because the active increment below only
                    // runs for sources that are not shark or cronet.
                    return;
                }
                pending = pending + 1;
                pendingCounts.put(category, pending);
            }
        }
        if (!isSharkOrCronet(from)) {
            incrementActive(requestInfo, category);
        }
    }

    /**
     * Unlike the start paths, an empty host or source returns early here, and the pending count is
     * lowered whether or not peak stats are enabled.
     */
    public void onRequestFinish(RequestInfo requestInfo, String from // 数据来源
    ) {
        if (requestInfo == null) {
            return;
        }

        String host = requestInfo.getHost();
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(from)) {
            return;
        }

        String category = resolveCategory(host, from, requestInfo.getIpList());

        // The pending count never goes below zero: a value of 0, or a category missing from
        // pendingCounts, is left as it is.
        if (isSharkOrCronet(from)) {
            synchronized (pendingCounts) {
                Long pending = pendingCounts.get(category);
                if (pending != null && pending >= 1) {
                    pending = pending - 1;
                    pendingCounts.put(category, pending);
                }
            }
        }
        // Runs for every source. It matches the single active increment made either at start
        // (shark, cronet) or at begin (all other sources).
        decrementActive(requestInfo, category);
    }

    /**
     * In this class it is called from incrementActive and decrementActive while the instance lock
     * is held, so the sequence, time maps and timeline change in step with counts. Any failure is
     * reported to CrashReporter and swallowed, including a null session key, which
     * ConcurrentHashMap rejects.
     */
    public final void recordTimestamp(RequestInfo requestInfo, boolean isStart) {
        try {
            long nowTime = System.currentTimeMillis();
            if (isStart) {
                // The sequence rises only on starts, so it counts the requests started over the
                // controller's life.
                requestSequence.incrementAndGet();
                startTimes.put(requestInfo.getSessionKey(), nowTime);
            } else {
                endTimes.put(requestInfo.getSessionKey(), nowTime);
            }
            // 记录时间线
            StatsSnapshot snapshot = new StatsSnapshot(counts, pendingCounts, requestSequence.get());
            timeline.put(nowTime, snapshot);
            // Each call adds at most one key, so dropping one oldest entry keeps the size at the
            // limit. If the limit is lowered at runtime, the map shrinks by only one entry per
            // event.
            if (timeline.size() > NetTunnelConfig.getMaxTimelineSize()) {
                timeline.pollFirstEntry();
            }
        } catch (Throwable e) {
            CrashReporter.reportThrowable(e, 0, e.getClass().getName(), false);
        }
    }

    /**
     * Exact, case-sensitive match; a null or empty source returns false.
     */
    public final boolean isSharkOrCronet(String from // 数据来源
    ) {
        if (TextUtils.isEmpty(from)) {
            return false;
        }
        return from.equals("shark") || from.equals("cronet");
    }

    /**
     * Synchronized on the instance so the read-modify-write on counts is not lost between threads.
     * An unknown category, such as one from extCategory, starts from 0.
     */
    public final synchronized void incrementActive(RequestInfo requestInfo, String category) {
        Long count = counts.get(category);
        if (count == null) {
            count = 0L;
        }
        count = count + 1;
        counts.put(category, count);
        if (NetTunnelConfig.isPeakStatsEnabled()) {
            recordTimestamp(requestInfo, true);
        }
    }

    public final synchronized void decrementActive(RequestInfo requestInfo, String category) {
        Long count = counts.get(category);
        // A category never seen in counts returns without storing an end time, so the request's
        // start time stays in startTimes.
        if (count == null) {
            return;
        }
        // A count already at zero stays at zero. The end time is still stored so that removeRange
        // can pair it with the start time.
        if (count <= 0) {
            if (NetTunnelConfig.isPeakStatsEnabled()) {
                recordTimestamp(requestInfo, false);
            }
            return;
        }
        count = count - 1;
        counts.put(category, count);
        if (NetTunnelConfig.isPeakStatsEnabled()) {
            recordTimestamp(requestInfo, false);
        }
    }

    /**
     * A null, empty or unknown category reads as 0.
     */
    public long getCount(String category) {
        if (TextUtils.isEmpty(category)) {
            return 0;
        }
        Long count = counts.get(category);
        if (count == null) {
            return 0;
        }
        return count;
    }

    /**
     * Returns a HashMap copy, so callers can iterate over or change it without touching the live
     * counts.
     */
    public Map<String, Long> getCounts() {
        return new HashMap<>(counts);
    }

    /**
     * removeRange consumes the session's start and end times, so a second call for the same
     * request returns an empty map. A result appears only after a start and a later end were both
     * stored while peak stats were enabled.
     */
    public Map<String, Object> buildRequestStats(RequestInfo requestInfo) {
        NavigableMap<Long, StatsSnapshot> map = removeRange(requestInfo);

        if (map == null) {
            return Collections.emptyMap();
        }

        return toStatsMap(map);

    }

    /**
     * statsStart and statsEnd are millisecond times; they go to subRange's first and second
     * parameters in that order.
     */
    public Map<String, Object> buildRangeStats(String statsName, long statsStart, long statsEnd) {
        return toStatsMap(subRange(statsStart, statsEnd));
    }

    /**
     * upper must be the earlier time and lower the later one; equal or reversed values return
     * null. Each bound is widened outward to the nearest stored snapshot, so the state in force at
     * both edges of the window is included.
     */
    public NavigableMap<Long, StatsSnapshot> subRange(long upper, long lower) {
        if (upper >= lower) {
            return null;
        }
        try {
            // With keys 100, 200 and 300 and a window from 150 to 250, floorKey gives 100 and
            // ceilingKey gives 300, so all three snapshots are returned. A window starting before
            // the first key falls back to firstKey.
            Long upperBound = timeline.floorKey(upper);
            Long lowerBound = timeline.ceilingKey(lower);
            if (upperBound == null) {
                upperBound = timeline.firstKey();
            }
            if (lowerBound == null) {
                lowerBound = timeline.lastKey();
            }
            // A window lying wholly after the last key, e.g. 350 to 400, collapses both bounds to
            // 300 and returns null. An empty timeline makes firstKey throw; that is reported below
            // and also yields null.
            if (upperBound == null || lowerBound == null || upperBound >= lowerBound) {
                return null;
            }
            NavigableMap<Long, StatsSnapshot> set = timeline.subMap(upperBound, true, lowerBound, true);
            // Copies the view, so later timeline writes and trimming do not change the returned
            // slice.
            return new ConcurrentSkipListMap<Long, StatsSnapshot>(set);
        } catch (Throwable e) {
            CrashReporter.reportThrowable(e, 0, e.getClass().getName(), false);
        }
        return null;
    }

    /**
     * Both times are removed before they are checked, so even a failed lookup clears the session's
     * entries. A request that starts and ends in the same millisecond has equal times and returns
     * null.
     */
    public NavigableMap<Long, StatsSnapshot> removeRange(RequestInfo requestInfo) {
        try {
            Long startSeq = startTimes.remove(requestInfo.getSessionKey());
            Long endSeq = endTimes.remove(requestInfo.getSessionKey());
            if (startSeq == null || endSeq == null || startSeq >= endSeq) {
                return null;
            }
            NavigableMap<Long, StatsSnapshot> set = timeline.subMap(startSeq, true, endSeq, true);
            return new ConcurrentSkipListMap<Long, StatsSnapshot>(set);
        } catch (Throwable e) {
            CrashReporter.reportThrowable(e, 0, e.getClass().getName(), false);
        }
        return null;
    }

    /**
     * A null map, or no snapshot with a positive peak count, gives an empty mutable map.
     */
    public final Map<String, Object> toStatsMap(NavigableMap<Long, StatsSnapshot> map) {

        Map<String, Object> maps = new HashMap<>();

        if (map == null) {
            return maps;
        }

        final StatsSnapshot ss = findPeakSnapshot(map);

        if (ss == null) {
            return maps;
        }

        maps.put("peakCount", ss.getPeakCount());
        maps.put("totalCount", computeTotalCount(map));
        // peakCategory and peakCategoryWithPending are the per-category maps held by the peak
        // snapshot.
        maps.put("peakCategory", ss.getCounts());
        maps.put("peakCategoryWithPending", ss.getPendingCounts());

        // peakExcludeHorn depends on whether peak stats are enabled when the stats are read, which
        // can differ from when the snapshots were stored.
        if (NetTunnelConfig.isPeakStatsEnabled()) {
            maps.put("peakExcludeHorn", ss.isExcludeHorn());
        }

        return maps;
    }

    /**
     * peak starts at 0 and the comparison is strict, so ties keep the earliest snapshot. If every
     * peak count is 0 or less, the result is null.
     */
    public final StatsSnapshot findPeakSnapshot(NavigableMap<Long, StatsSnapshot> map) {
        StatsSnapshot ss = null;
        try {
            if (map != null && !map.isEmpty()) {
                long peak = 0;
                Collection<StatsSnapshot> values = map.values();
                for (StatsSnapshot s : values) {
                    if (s == null) {
                        continue;
                    }

                    if (s.getPeakCount() > peak) {
                        peak = s.getPeakCount();
                        ss = s;
                    }
                }
            }
        } catch (Throwable e) {
            CrashReporter.reportThrowable(e, 0, e.getClass().getName(), false);
        }
        return ss;
    }

    /**
     * Adds the gap between the getTimestamp values of the last and first snapshots to the first
     * snapshot's peak count; e.g. last 15, first 10 and first peak 3 give 8. Returns -1 for a null
     * map, a null snapshot, or any exception, such as lastKey on an empty map.
     */
    public final long computeTotalCount(NavigableMap<Long, StatsSnapshot> map) {
        if (map == null) {
            return -1;
        }
        try {
            Long lowerBound = map.lastKey();
            Long upperBound = map.firstKey();
            if (lowerBound == null || upperBound == null) {
                return -1;
            }
            StatsSnapshot lowerSnapshot = map.get(lowerBound);
            StatsSnapshot upperSnapshot = map.get(upperBound);
            if (lowerSnapshot == null || upperSnapshot == null) {
                return -1;
            }
            return lowerSnapshot.getTimestamp() - upperSnapshot.getTimestamp() + upperSnapshot.getPeakCount();

        } catch (Throwable e) {
            CrashReporter.reportThrowable(e, 0, e.getClass().getName(), false);
        }
        return -1;
    }

    public static boolean containsAnyTag(String host, List<String> domainTags) {
        return findFirstContained(host, domainTags) != null;
    }

    /**
     * Matches by substring rather than exact host, and returns the first tag in list order; e.g.
     * tags [a, ab] checked against host "xab" return "a".
     */
    public static String findFirstContained(String domain, List<String> tags) {
        if (TextUtils.isEmpty(domain) || tags == null || tags.isEmpty()) {
            return null;
        }
        for (String tag : tags) {
            if (!TextUtils.isEmpty(domain) && domain.contains(tag)) {
                return tag;
            }
        }
        return null;
    }

    /**
     * Rules are tried in a fixed order and the first hit wins. With mapping off, a shark source
     * gives api and a source containing img gives img before any host check. With mapping on,
     * extCategory and the img source check come first, and shark falls back to api only after
     * every host list misses.
     */
    public static String resolveCategory(String host, String from, List<String> ipList) {

        if (TextUtils.isEmpty(host)) {
            return OTHER_CATEGORY;
        }

        if (NetTunnelConfig.getConfig() == null) {
            return OTHER_CATEGORY;
        }

        if (!NetTunnelConfig.isCategoryMappingEnabled()) {
            if (!TextUtils.isEmpty(from)) {
                if (from.equals("shark")) {
                    return API_CATEGORY;
                }
                if (from.contains("img")) {
                    return IMG_CATEGORY;
                }
            }
        } else {
            // extCategory keys are substrings matched against host. They come from a HashMap key
            // set, so which key wins when several match does not follow insertion order. An empty
            // mapped value falls through to the later rules.
            HashMap<String, String> preview = NetTunnelConfig.getConfig().extCategory;
            if (preview != null && !preview.isEmpty()) {
                final List<String> keyList = new ArrayList<String>(preview.keySet());
                String key = findFirstContained(host, keyList);
                if (!TextUtils.isEmpty(key)) {
                    final String category = preview.get(key);
                    if (!TextUtils.isEmpty(category)) {
                        return category;
                    }
                }
            }

            if (!TextUtils.isEmpty(from)) {
                if (from.contains("img")) {
                    return IMG_CATEGORY;
                }
            }
        }

        // Host lists are checked in the order conf, img, file, report, so a host matching both the
        // conf and img lists is conf.
        if (containsAnyTag(host, NetTunnelConfig.getConfig().confHostList)) {
            return CONF_CATEGORY;
        }

        if (containsAnyTag(host, NetTunnelConfig.getConfig().imgHostList)) {
            return IMG_CATEGORY;
        }

        if (containsAnyTag(host, NetTunnelConfig.getConfig().fileHostList)) {
            // A file host becomes pre_file when any IP list entry contains pre_, and hasPreTag
            // allows this only while mapping is on.
            return hasPreTag(ipList) ? PRE_FILE_CATEGORY : FILE_CATEGORY;
        }

        if (containsAnyTag(host, NetTunnelConfig.getConfig().reportHostList)) {
            return REPORT_CATEGORY;
        }

        if (NetTunnelConfig.isCategoryMappingEnabled() && !TextUtils.isEmpty(from) && from.equals("shark")) {
            return API_CATEGORY;
        }
        // With mapping off, a cronet source that matches no host list ends here as other.
        return OTHER_CATEGORY;
    }

    public static boolean hasPreTag(List<String> preTags) {
        if (!NetTunnelConfig.isCategoryMappingEnabled()) {
            return false;
        }
        if (preTags == null || preTags.isEmpty()) {
            return false;
        }
        // Null or empty entries are skipped; the first non-empty entry containing pre_ returns
        // true.
        for (String preTag : preTags) {
            if (!TextUtils.isEmpty(preTag)) {
                if (preTag.contains("pre_")) {
                    return true;
                }
            }
        }
        return false;
    }
}
