/*
 * Merges the latest long-link and short-link quality records into one OutputNetStatusData and
 * publishes it. update stores an incoming record under LOCK, calls mergeResult to copy that link's
 * metrics into result and pick a global status, then calls reportQuality to push a map of the
 * result to TrafficLogReporter. An OutputNetStatusData passed to update replaces result outright,
 * and one whose source is SOURCE_SHARK also clears both link records through reset. The singleton,
 * the two link records with their times, and result are shared state read by all of these steps.
 */
package com.dianping.nvnetwork.shark.monitor;

import com.dianping.nvnetwork.shark.monitor.util.LogUtil2;
import com.dianping.nvnetwork.shark.monitor.util.NetworkUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 针对长连&短连的单次评估结果进行综合，确认一个统一的全局质量评估结果
 */
public class NetDataCalculator {
    public static final String TAG = "NetDataCalculator";
    /**
     * Singleton built lazily by getInstance with double-checked locking; volatile makes the
     * unlocked null check see a fully constructed object.
     */
    public static volatile NetDataCalculator instance;
    public static final String SHARK_STATUS = "shark_status";
    public static final String SHARK_STATUS_V2 = "shark_status_v2";
    public static final String HTTP_STATUS = "http_status";
    public static final String HTTP_STATUS_V2 = "http_status_v2";
    public static final String SHARK_SOURCE = "shark_source";
    public static final String SHARK_SOURCE_V2 = "shark_source_v2";
    public static final String HTTP_SOURCE = "http_source";
    public static final String HTTP_SOURCE_V2 = "http_source_v2";
    public static final String SHARK_API_TCPRTT = "shark_api_tcprtt";
    public static final String SHARK_CONF_TCPRTT = "shark_conf_tcprtt";
    public static final String HTTP_IMG_TTFB = "http_img_ttfb";
    public static final String HTTP_FILE_TTFB = "http_file_ttfb";
    /**
     * Latest long-link record and its timestamp, written by update under LOCK and cleared by
     * reset; the timestamp drives the 60 s staleness check in mergeResult.
     */
    public volatile com.dianping.nvnetwork.shark.monitor.longlink.LongLinkResult longLinkRecord;
    public volatile long longLinkTime;
    /**
     * Latest short-link record and its timestamp, kept the same way as the long-link pair.
     */
    public volatile com.dianping.nvnetwork.shark.monitor.shortlink.QualityResult shortLinkRecord;
    public volatile long shortLinkTime;
    public volatile OutputNetStatusData result;
    /**
     * Age in milliseconds beyond which a link record no longer decides the global status on its
     * own; for example, with now = 200000 and longLinkTime = 130000 the age is 70000, so the long
     * link is treated as stale.
     */
    public static final long TIMEOUT_MS = 60_000L;
    public static final int LONG_LINK_TYPE = 1;
    public static final int SHORT_LINK_TYPE = 2;
    public static final Object LOCK = new Object();

    /**
     * Severity order used to compare the two links: a higher rank is a worse status, so OFFLINE
     * (4) outranks BAD (3), which outranks GOOD (1).
     */
    public static final Map<NetStatus, Integer> STATUS_RANKS = new HashMap<>();

    static {
        STATUS_RANKS.put(NetStatus.UNKNOWN, 0);
        STATUS_RANKS.put(NetStatus.GOOD, 1);
        STATUS_RANKS.put(NetStatus.MODERATE, 2);
        STATUS_RANKS.put(NetStatus.BAD, 3);
        STATUS_RANKS.put(NetStatus.OFFLINE, 4);
    }

    public NetDataCalculator() {
        result = new OutputNetStatusData(NetRecord.SOURCE_NONE, NetStatus.UNKNOWN);
    }

    public static NetDataCalculator getInstance() {
        if (instance == null) {
            synchronized (NetDataCalculator.class) {
                if (instance == null) {
                    instance = new NetDataCalculator();
                }
            }
        }
        return instance;
    }

    /**
     * Taken under LOCK so a concurrent update cannot store one link record while the other is
     * being cleared.
     */
    public final void reset() {
        synchronized (LOCK) {
            longLinkRecord = null;
            shortLinkRecord = null;
            longLinkTime = 0;
            shortLinkTime = 0;
        }
    }

    /**
     * priority names the link that was just updated; only that link's metrics and extras are
     * copied, and the same value breaks ties when both links report equally severe statuses.
     */
    public final void mergeResult(int priority) {
        if (result == null) {
            return;
        }
        // V2 fields and their extras are written only when the V2 switch is on, so with it off
        // they keep whatever values result already had.
        if (priority == LONG_LINK_TYPE && longLinkRecord != null) {
            if (NetMonitorConfig.getInstance().isEnableV2()) {
                result.netStatusV2 = longLinkRecord.getNetStatusV2();
                result.sourceV2 = longLinkRecord.getSourceV2();
                result.tcpRttVariance = longLinkRecord.tcpRtt2;
                if (longLinkRecord.getNetStatusV2() != null) {
                    result.extras.put(SHARK_STATUS_V2, longLinkRecord.getNetStatusV2().getValue());
                }
                result.extras.put(SHARK_SOURCE_V2, longLinkRecord.getSourceV2());
            }
            result.timestamp = longLinkRecord.getTimestamp();
            result.tcpRttSamples = longLinkRecord.pingRtt;
            result.httpRttVariance = longLinkRecord.otherRtt;

            result.httpRttAverage = longLinkRecord.getHttpRtt();
            result.tcpRttAverage = longLinkRecord.getTcpRtt();
            result.otherRtt = longLinkRecord.getThroughput();
            result.extras.put(SHARK_STATUS, longLinkRecord.getNetStatus().getValue());
            result.extras.put(SHARK_SOURCE, longLinkRecord.getSource());
            result.extras.put(SHARK_API_TCPRTT, longLinkRecord.pingRtt);
            result.extras.put(SHARK_CONF_TCPRTT, longLinkRecord.otherRtt);
        }
        if (priority == SHORT_LINK_TYPE && shortLinkRecord != null) {
            if (NetMonitorConfig.getInstance().isEnableV2()) {
                result.netStatusV2 = shortLinkRecord.getNetStatusV2();
                result.sourceV2 = shortLinkRecord.getSourceV2();
                result.ttfbVariance = shortLinkRecord.ttfb2;
                if (shortLinkRecord.getNetStatusV2() != null) {
                    result.extras.put(HTTP_STATUS_V2, shortLinkRecord.getNetStatusV2().getValue());
                }
                result.extras.put(HTTP_SOURCE_V2, shortLinkRecord.getSourceV2());
            }

            result.timestamp = shortLinkRecord.getTimestamp();
            result.ttfbAverage = shortLinkRecord.getTtfb();
            result.ttfbSamples = shortLinkRecord.ttfbTypeTwo;
            result.otherRttSamples = shortLinkRecord.ttfbTypeThree;
            result.extras.put(HTTP_STATUS, shortLinkRecord.getNetStatus().getValue());
            result.extras.put(HTTP_SOURCE, shortLinkRecord.getSource());
            result.extras.put(HTTP_IMG_TTFB, shortLinkRecord.ttfbTypeTwo);
            result.extras.put(HTTP_FILE_TTFB, shortLinkRecord.ttfbTypeThree);
        }
        // Uses the same clock as NetRecord.initTimestamps, so now minus a record timestamp is a
        // true age in milliseconds.
        long now = NetworkUtil.getElapsedMillis();

        // The short link wins when the long link is absent or older than TIMEOUT_MS; the long link
        // is checked second, so if both are stale the short link still wins.
        if ((longLinkRecord == null || now - longLinkTime > TIMEOUT_MS) && shortLinkRecord != null) {
            result.netStatus = shortLinkRecord.getNetStatus();
            result.source = shortLinkRecord.getSource();
        } else if ((shortLinkRecord == null || now - shortLinkTime > TIMEOUT_MS) && longLinkRecord != null) {
            result.netStatus = longLinkRecord.getNetStatus();
            result.source = longLinkRecord.getSource();
        } else if (longLinkRecord != null && shortLinkRecord != null) {
            int ll = STATUS_RANKS.get(longLinkRecord.getNetStatus());
            int sl = STATUS_RANKS.get(shortLinkRecord.getNetStatus());
            if (ll > sl || (ll == sl && priority == LONG_LINK_TYPE)) {
                result.netStatus = longLinkRecord.getNetStatus();
                result.source = longLinkRecord.getSource();
            } else {
                result.netStatus = shortLinkRecord.getNetStatus();
                result.source = shortLinkRecord.getSource();
            }
        }
    }

    /**
     * Returns the shared result object rather than a copy, so later calls to update keep changing
     * what the caller holds.
     */
    public OutputNetStatusData update(NetRecord record) {
        // Replacing result discards the link metrics merged so far; an OutputNetStatusData is not
        // a link record, so neither instanceof branch below merges it into the new result.
        if (record instanceof OutputNetStatusData) {
            result = (OutputNetStatusData) record;
            if (NetMonitorConfig.getInstance().isEnableV2()) {
                result.netStatusV2 = record.netStatusV2;
                result.sourceV2 = record.sourceV2;
            }
            // A SHARK-sourced output marks a change of network type, so both link records are
            // dropped and the next merge starts from whichever link reports first.
            if (result.getSource() == NetRecord.SOURCE_SHARK) {
                reset();
                LogUtil2.log("网络类型发生变更，清空长连和短连网络质量");
            }
        }
        // Storing the record, merging it and reporting run under one lock, so the report always
        // reflects a complete merge of this record.
        synchronized (LOCK) {
            if (record instanceof com.dianping.nvnetwork.shark.monitor.longlink.LongLinkResult) {
                // A link with no record yet counts as UNKNOWN, so its first record is logged as a
                // change unless it is UNKNOWN too.
                NetStatus oldStatus = longLinkRecord != null ? longLinkRecord.getNetStatus() : NetStatus.UNKNOWN;
                NetStatus newStatus = record.getNetStatus();
                if (newStatus != oldStatus) {
                    LogUtil2.log("长连网络质量变更, " + oldStatus + " ==> " + newStatus + ", source = " + record.getSource());
                }

                longLinkRecord = (com.dianping.nvnetwork.shark.monitor.longlink.LongLinkResult) record;
                longLinkTime = record.getTimestamp();
                mergeResult(LONG_LINK_TYPE);
            }
            if (record instanceof com.dianping.nvnetwork.shark.monitor.shortlink.QualityResult) {
                NetStatus oldStatus = shortLinkRecord != null ? shortLinkRecord.getNetStatus() : NetStatus.UNKNOWN;
                NetStatus newStatus = record.getNetStatus();
                if (newStatus != oldStatus) {
                    LogUtil2.log("短连网络质量变更, " + oldStatus + " ==> " + newStatus + ", source = " + record.getSource());
                }

                shortLinkRecord = (com.dianping.nvnetwork.shark.monitor.shortlink.QualityResult) record;
                shortLinkTime = record.getTimestamp();
                mergeResult(SHORT_LINK_TYPE);
            }
            // Reported after every update, including one that only replaced result.
            reportQuality();
        }
        return result;
    }

    /**
     * Builds an ordered map of the current result's status, RTT, throughput and TTFB values and
     * hands it to TrafficLogReporter; the V2 keys appear only when the V2 switch is on.
     */
    public final void reportQuality() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("netStatus", result.getNetStatus().getValue());
        if (NetMonitorConfig.getInstance().isEnableV2()) {
            if (result.netStatusV2 != null) {
                map.put("netStatusV2", result.netStatusV2.getValue());
            }
            map.put("sourceV2", result.sourceV2);
            map.put("tcpRttV2", result.tcpRttVariance);
            map.put("ttfbV2", result.ttfbVariance);
        }
        map.put("netStatusUptTime", result.getTimestamp());
        map.put("tcpRtt", result.getTcpRtt());
        map.put("httpRtt", result.getHttpRtt());
        map.put("throughPut", result.getOtherRtt());
        map.put("ttfb", result.getTtfb());
        // Extras are copied into a new map so later merges that write to result.extras do not
        // change the map already handed to the reporter.
        map.put("extra", new HashMap<>(result.getExtras()));

        com.meituan.metrics.traffic.report.TrafficLogReporter.setNetInfoMap(map);
        new StringBuilder().append("质量评估埋点, map = ").append(map);
    }
}
