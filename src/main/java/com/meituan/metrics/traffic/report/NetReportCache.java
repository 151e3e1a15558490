/*
 * Keeps a short-lived, end-time-ordered cache of network request records and a list of colored
 * business intervals, matches each request and image load against the intervals it overlaps, and
 * sends the results through BabelReporter. Requests enter through addRecord and leave by expiry or
 * capacity eviction through flushPending, which reports them alone or together with an attached
 * image. Intervals arrive through submitInterval and are built on the single-thread executor,
 * where they pick up cached requests that overlap them; trimIntervals reports each one once it is
 * older than expireMillis. When enableNeoCoreImage is set, images collected by ImageListener
 * become ImageIntervalRecord entries in coreIntervals, are tagged by overlapping intervals, and
 * are reported after neoCoreImageExpireDurationMillis. All behaviour is steered by the volatile
 * Config, which is replaced whenever onConfigChanged receives new JSON.
 */
package com.meituan.metrics.traffic.report;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.common.babel.BabelReporter;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.common.kitefly.Log;
import com.meituan.metrics.AbsNetReportProvider;
import com.meituan.metrics.Metrics;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.common.net.request.RequestListenerHolder;
import com.squareup.picasso.ImageReportData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * The singleton comes from InstanceHolder. Synchronized methods lock the instance to guard
 * records, size, the eviction fields and intervals, while coreIntervals is guarded by its own
 * monitor. imageByRequest, splitPatternCache and pendingRequests are concurrent maps.
 */
public class NetReportCache {

    /**
     * Each method below first asks PatchProxy whether a replacement is registered through this
     * field. When one is, the call is dispatched there and the rest of the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String COLOR_CONFIG_KEY = "netlib_color_report_cache_config";
    public static final int DEFAULT_REDUCED_CAPACITY = 50;
    public static final int DEFAULT_EXTENDED_CAPACITY = 200;
    /**
     * Starting expiry for the cache. Records whose end time is this many milliseconds or more
     * before now are evicted by evictExpired and refused by addRecord.
     */
    public static final long DEFAULT_REDUCED_EXPIRE_MILLIS = 1500L;
    public static final long DEFAULT_EXTENDED_EXPIRE_MILLIS = 10000L;
    /**
     * A request counts as a lag only when its net_elapsed_time is strictly greater than the
     * threshold, so a request of exactly 1800 ms is not counted.
     */
    public static final long DEFAULT_API_LAG_THRESHOLD_MILLIS = 1800;
    public static final long DEFAULT_IMAGE_LAG_THRESHOLD_MILLIS = 900L;
    /**
     * Log tag used by reportColored for single request records; CORE_GROUP_TAG below tags the
     * image records sent by ImageIntervalRecord.report.
     */
    public static final String COLORED_GROUP_TAG = "net_group_colored";
    public static final String CORE_GROUP_TAG = "net_group_core";
    /**
     * Replaced as a whole by onConfigChanged. The field is volatile so other threads see the new
     * object, but a method that calls getConfig() several times may read fields from two different
     * objects if a swap happens in between.
     */
    public static volatile Config config = new Config();
    public static final Random random = new Random();

    /**
     * One colored business interval [beginTime, endTime] with the statistics gathered from the
     * requests and images that overlap it. recordInterval creates it, recordRequest and
     * applyToImageRecord feed it, and report logs it once.
     */
    public static class ColorInterval2 {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String colorTag;
        public long beginTime;
        public long endTime;
        public Map<String, Object> extra;
        public boolean reported;
        public String ffpPage;
        public int ffpSampleType;
        public int requestCount;
        public Map<String, Object> requestInfo;
        public long requestSizeTotal;
        public long responseSizeTotal;
        public String ffpType;

        /**
         * Copied from the cache only when the cache evicted at or after beginTime, so the report
         * can show that requests overlapping this interval may already have been dropped before
         * the interval was created.
         */
        public long lastEvictedTime;
        public String lastEvictedReason;

        /**
         * Filled by recordLag: the number of white-listed requests slower than
         * apiLagThresholdMillis, and the slowest of them.
         */
        public int apiLagCount;
        public long longestApiLag;
        public AbsNetReportProvider.ReportRecord longestApiLagRecord;

        public int imageLagCount;
        public long longestImageLag;
        public AbsNetReportProvider.ReportRecord longestImageLagRecord;

        /**
         * When enableLag is on, extra must not be null, because ffp_page and ffpSampleType are
         * read from it. With lag off, ffpPage stays null and ffpSampleType stays 0, so the tagging
         * checks in recordRequest and applyToImageRecord pass through their
         * TextUtils.isEmpty(ffpPage) branch.
         */
        public ColorInterval2(String colorTag, long beginTime, long endTime, Map<String, Object> extra, long lastEvictedTime, String lastEvictedReason, String ffpType) {
            if (PatchProxy.isSupport(new Object[]{colorTag, beginTime, endTime, extra, lastEvictedTime, lastEvictedReason, ffpType}, this, changeQuickRedirect, 9306410)) {
                PatchProxy.accessDispatch(new Object[]{colorTag, beginTime, endTime, extra, lastEvictedTime, lastEvictedReason, ffpType}, this, changeQuickRedirect, 9306410);
                return;
            }
            requestCount = 0;
            requestInfo = new HashMap<>();
            requestSizeTotal = 0;
            responseSizeTotal = 0;
            apiLagCount = 0;
            longestApiLag = 0;
            imageLagCount = 0;
            longestImageLag = 0;
            reported = false;
            this.colorTag = colorTag;
            this.beginTime = beginTime;
            this.endTime = endTime;
            if (NetReportCache.getConfig().enableLag) {
                final Object ffpPageObj = extra.get("ffp_page");
                if (ffpPageObj instanceof String) {
                    this.ffpPage = (String) ffpPageObj;
                }
                final Object ffpSampleTypeObj = extra.get("ffpSampleType");
                if (ffpSampleTypeObj instanceof Integer) {
                    this.ffpSampleType = (Integer) ffpSampleTypeObj;
                }
            }
            this.extra = extra;
            // For example, with beginTime 5000 and a last eviction at 5200 the eviction is kept.
            // With a last eviction at 4800 both fields stay at 0 and null, and report leaves them
            // out.
            if (beginTime <= lastEvictedTime) {
                this.lastEvictedTime = lastEvictedTime;
                this.lastEvictedReason = lastEvictedReason;
            }
            this.ffpType = ffpType;
        }

        /**
         * Folds one overlapping request into this interval in up to three steps: per-host size
         * totals when ffp-page net info is on, color tags written into the record itself when the
         * sample type allows, and lag tracking when lag is on. The record's tags map and details
         * JSONObject are changed in place, so the same record carries marks from every interval it
         * overlaps.
         */
        public void recordRequest(AbsNetReportProvider.ReportRecord record) {
            if (PatchProxy.isSupport(new Object[]{record}, this, changeQuickRedirect, 15587391)) {
                PatchProxy.accessDispatch(new Object[]{record}, this, changeQuickRedirect, 15587391);
                return;
            }
            // With enableNeoCoreImage on, only intervals whose ffpType is "success" count or tag
            // requests; any other ffpType, including null, returns here without touching the
            // record. With it off, every request is counted.
            if (!NetReportCache.getConfig().enableNeoCoreImage || "success".equals(ffpType)) {
                ++requestCount;
            } else {
                return;
            }

            if (NetReportCache.isNetInfoFfpPageEnabled()) {
                Object hostObj = record.tags.get("host");
                if (hostObj != null) {
                    String hostWithPath = hostObj.toString();
                    // The aggregation key is the host alone, or the host followed by the path when
                    // the path is listed in ffpHostForPathWhiteList. For example, host "h1" with
                    // the listed path "/feed" gives the key "h1/feed".
                    Object pathObj = record.tags.get("path");
                    if (pathObj != null && NetReportCache.getConfig().ffpHostForPathWhiteList != null && NetReportCache.getConfig().ffpHostForPathWhiteList.contains(pathObj.toString())) {
                        hostWithPath += pathObj.toString();
                    }
                    long request_size = record.details.optLong("net_request_size", 0);
                    long response_size = record.details.optLong("net_response_size", 0);
                    // A request that is missing either size, or has a zero size, still counts in
                    // requestCount but is left out of both totals and out of requestInfo.
                    if (request_size > 0 && response_size > 0) {
                        requestSizeTotal += request_size;
                        responseSizeTotal += response_size;
                        // Each requestInfo entry holds Long values under count, net_request_size
                        // and net_response_size. The Long casts in the else branch depend on the
                        // entry having been built by the branch just below.
                        Map<String, Object> requestWithHost = (Map<String, Object>) requestInfo.get(hostWithPath);
                        if (requestWithHost == null) {
                            requestWithHost = new HashMap<>();
                            requestWithHost.put("count", 1L);
                            requestWithHost.put("net_request_size", request_size);
                            requestWithHost.put("net_response_size", response_size);
                            requestInfo.put(hostWithPath, requestWithHost);
                        } else {
                            long count = (Long) requestWithHost.get("count");
                            long total_request_size = (Long) requestWithHost.get("net_request_size");
                            long total_response_size = (Long) requestWithHost.get("net_response_size");

                            requestWithHost.put("count", count + 1);
                            requestWithHost.put("net_request_size", total_request_size + request_size);
                            requestWithHost.put("net_response_size", total_response_size + response_size);
                        }
                    }
                }
            }
            // Records are tagged when the sample type is 1 or 3, or when no ffp page is known.
            // Type 2 alone only feeds lag tracking.
            if (ffpSampleType == 1 || ffpSampleType == 3 || TextUtils.isEmpty(ffpPage)) {
                // Only the first interval that reaches a record sets color_interval, copies its
                // extra into the tags and writes business_elapsed_time; later overlapping
                // intervals leave those alone. An interval from 1000 to 1600 writes 600.
                if (!record.tags.containsKey("color_interval")) {
                    record.tags.put("color_interval", colorTag);
                    if (extra != null) {
                        record.tags.putAll(extra);
                    }
                    try {
                        record.details.put("business_elapsed_time", endTime - beginTime);
                    } catch (Throwable e) {
                        // ignore json error
                    }
                }

                // Every qualifying interval adds its own duration under its color tag. A record
                // overlapping intervals home (1000 to 1600) and list (1200 to 2000) ends with
                // color_intervals {home=600, list=800}.
                Object colorIntervals = record.tags.get("color_intervals");
                if (colorIntervals instanceof Map) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> intervalsMap = (Map<String, Object>) colorIntervals;
                    try {
                        intervalsMap.put(colorTag, endTime - beginTime);
                    } catch (Throwable e) {
                        // ignore
                    }
                } else {
                    Map<String, Object> intervalsMap = new HashMap<>();
                    intervalsMap.put(colorTag, endTime - beginTime);
                    record.tags.put("color_intervals", intervalsMap);
                }
            }
            if (NetReportCache.getConfig().enableLag && (ffpSampleType == 2 || ffpSampleType == 3)) {
                recordLag(record);
            }
        }

        /**
         * Counts the record as an API lag for this interval's ffp page when its net_elapsed_time
         * is above apiLagThresholdMillis and its url matches the page's white list, and keeps the
         * slowest such record. With the default threshold of 1800, a 2000 ms request on a listed
         * url raises apiLagCount; if 2000 beats longestApiLag, it also becomes
         * longestApiLagRecord.
         */
        public final void recordLag(AbsNetReportProvider.ReportRecord record) {
            if (PatchProxy.isSupport(new Object[]{record}, this, changeQuickRedirect, 8317871)) {
                PatchProxy.accessDispatch(new Object[]{record}, this, changeQuickRedirect, 8317871);
                return;
            }
            // A page with no white list entry, or with an empty list, tracks no lags at all.
            final List<String> lagWhiteList = NetReportCache.getConfig().lagWhiteList.get(ffpPage);
            if (lagWhiteList == null) {
                return;
            } else if (lagWhiteList.isEmpty()) {
                return;
            }
            final Object netElapsedTimeObj = record.details.opt("net_elapsed_time");
            // A net_elapsed_time that is absent or not a Number is ignored, so the record is not
            // counted.
            if (netElapsedTimeObj instanceof Number) {
                long netElapsedTime = ((Number) netElapsedTimeObj).longValue();
                if (netElapsedTime <= NetReportCache.getConfig().apiLagThresholdMillis) {
                    return;
                }
                if (matchesWhiteList(lagWhiteList, record)) {
                    ++apiLagCount;
                    if (netElapsedTime > longestApiLag) {
                        longestApiLag = netElapsedTime;
                        longestApiLagRecord = record;
                    }
                }
            }
        }

        public static boolean matchesWhiteList(List<String> lagWhiteList, AbsNetReportProvider.ReportRecord record) {
            if (PatchProxy.isSupport(new Object[]{lagWhiteList, record}, null, changeQuickRedirect, 15501392)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{lagWhiteList, record}, null, changeQuickRedirect, 15501392);
            }
            // A record with no url tag, or an empty one, never matches.
            final String url = (String) record.tags.get("url");
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            for (String item : lagWhiteList) {
                if (item.contains("*")) {
                    // Split results are cached per pattern in the singleton's concurrent map, so a
                    // given pattern string is split once and reused afterwards.
                    String[] parts = NetReportCache.getInstance().splitPatternCache.get(item);
                    if (parts == null) {
                        parts = item.split("\\*");
                        NetReportCache.getInstance().splitPatternCache.put(item, parts);
                    }
                    // An entry made only of asterisks, such as *, splits into an empty array, and
                    // the whole check then fails.
                    if (parts.length == 0) {
                        return false;
                    }
                    int lastIndex = 0;
                    for (String part : parts) {
                        lastIndex = url.indexOf(part, lastIndex);
                        if (lastIndex == -1) {
                            return false;
                        }
                    }
                    return true;
                } else {
                    if (url.contains(item)) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Marks an image record that overlaps this interval. It sets the record's cross type
         * against [beginTime, endTime], stamps ffpType, and follows the same first-interval-wins
         * and per-interval duration rules as recordRequest, but writes the duration to
         * record.elapsedTime instead of a JSON detail. crossType and ffpType are overwritten by
         * each qualifying interval, so the last one applied wins.
         */
        public void applyToImageRecord(ImageIntervalRecord record) {
            if (PatchProxy.isSupport(new Object[]{record}, this, changeQuickRedirect, 4083133)) {
                PatchProxy.accessDispatch(new Object[]{record}, this, changeQuickRedirect, 4083133);
                return;
            }

            if (ffpSampleType == 1 || ffpSampleType == 3 || TextUtils.isEmpty(ffpPage)) {
                record.computeCrossType(beginTime, endTime);

                record.tags.put("ffpType", ffpType);

                if (!record.tags.containsKey("color_interval")) {
                    record.tags.put("color_interval", colorTag);
                    if (extra != null) {
                        record.tags.putAll(extra);
                    }
                    record.elapsedTime = endTime - beginTime;
                }

                Object colorIntervals = record.tags.get("color_intervals");
                if (colorIntervals instanceof Map) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> intervalsMap = (Map<String, Object>) colorIntervals;
                    try {
                        intervalsMap.put(colorTag, endTime - beginTime);
                    } catch (Throwable e) {
                        // ignore
                    }
                } else {
                    Map<String, Object> intervalsMap = new HashMap<>();
                    intervalsMap.put(colorTag, endTime - beginTime);
                    record.tags.put("color_intervals", intervalsMap);
                }
            }
        }

        /**
         * Returns true when imageWidth and imageHeight are both above their thresholds, or when
         * the width-to-height ratio lies strictly between imageRatioLowerLimit and
         * imageRatioUpperLimit. A zero in either value, or any exception, gives false. With the
         * defaults: 400 by 400 passes on size, 250 by 200 has ratio 1.25 and passes, and 200 by
         * 400 has ratio 0.5 and fails.
         */
        public static boolean isImageSizeQualified(ImageReportData image) {
            if (PatchProxy.isSupport(new Object[]{image}, null, changeQuickRedirect, 10219707)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{image}, null, changeQuickRedirect, 10219707);
            }
            try {
                int imageWidth = image.Y;
                int imageHeight = image.Z;
                if (imageHeight != 0 && imageWidth != 0) {
                    if (imageWidth <= NetReportCache.getConfig().imageWidthThreshold || imageHeight <= NetReportCache.getConfig().imageHeightThreshold) {
                        // Casting both values to double keeps the ratio fractional; integer
                        // division would turn 250 by 200 into 1.
                        double scale = (double) imageWidth / (double) imageHeight;
                        return !(scale <= NetReportCache.getConfig().imageRatioLowerLimit) && !(scale >= NetReportCache.getConfig().imageRatioUpperLimit);
                    }
                    return true;
                }
            } catch (Throwable e) {
                // ignore
            }
            return false;
        }

        /**
         * Sends this interval once under the net.color.interval tag, with its duration as the
         * value. The reported flag makes later calls do nothing. trimIntervals may keep an expired
         * interval in the list and call report on it again on each pass, and the flag stops a
         * second log.
         */
        public void report() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5380265)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5380265);
                return;
            }
            if (reported) {
                return;
            } else {
                reported = true;
            }
            Map<String, Object> tags = new HashMap<>();
            tags.put("colorTag", colorTag);
            tags.put("begin", beginTime);
            tags.put("end", endTime);
            tags.put("requestCount", requestCount);
            // Config is read at report time. The netInfoFfpPageEnable value when report runs
            // decides whether requestInfo and the size totals are sent, whatever it was while
            // requests were counted.
            if (NetReportCache.isNetInfoFfpPageEnabled()) {
                tags.put("requestInfo", requestInfo);
                tags.put("requestSizeTotal", requestSizeTotal);
                tags.put("responseSizeTotal", responseSizeTotal);
            }
            // The image lag fields are sent under the same gate as the API lag fields, as they
            // were initialised, unless other code has set them.
            if (NetReportCache.getConfig().enableLag && (ffpSampleType == 2 || ffpSampleType == 3)) {
                tags.put("apiLagCount", apiLagCount);
                tags.put("apiLongestLag", longestApiLag);
                if (longestApiLagRecord != null && longestApiLagRecord.tags != null && longestApiLagRecord.details != null) {
                    Map<String, Object> apiLongestLagRecord = new HashMap<>();
                    apiLongestLagRecord.put("tags", longestApiLagRecord.tags);
                    apiLongestLagRecord.put("details", longestApiLagRecord.details);
                    tags.put("apiLongestLagRecord", apiLongestLagRecord);
                }
                tags.put("imageLagCount", imageLagCount);
                tags.put("imageLongestLag", longestImageLag);
                if (longestImageLagRecord != null && longestImageLagRecord.tags != null && longestImageLagRecord.details != null) {
                    Map<String, Object> imageLongestLagRecord = new HashMap<>();
                    imageLongestLagRecord.put("tags", longestImageLagRecord.tags);
                    imageLongestLagRecord.put("details", longestImageLagRecord.details);
                    tags.put("imageLongestLagRecord", imageLongestLagRecord);
                }
            }
            // Eviction info is sent only when the constructor kept it, which happens when the
            // cache evicted at or after beginTime.
            if (lastEvictedTime != 0 && lastEvictedReason != null) {
                tags.put("lastEvictedTime", lastEvictedTime);
                tags.put("lastEvictedReason", lastEvictedReason);
            }
            // extra is merged last, so any of its keys that match a key set above replace that
            // value in the log.
            if (extra != null) {
                tags.putAll(extra);
            }
            // The logged value is the interval length: begin 1000 and end 1600 give 600.
            BabelReporter.logGeneral(new Log.Builder("")
                    .tag("net.color.interval")
                    .optional(tags)
                    .value(endTime - beginTime)  // 持续时间
                    .generalChannelStatus(true)
                    .build());
            if (Metrics.debug) {
                System.out.println("[NetIntervalCache] report: " + tags);
            }
        }
    }


    @Keep
    public static final class Config{
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * isReportEnabled needs both switches; enable alone gates addRecord, submitInterval,
         * queryRecords and setCapacity.
         */
        public boolean allEnable;
        public boolean enable;
        /**
         * Reduced and extended values are chosen by restoreCapacity and extendCapacity according
         * to refCount.
         */
        public int reducedCapacity;
        public int extendedCapacity;
        public long reducedExpireDurationMillis;
        public long extendedExpireDurationMillis;
        public double colorSampleRate;
        /**
         * Per-color-tag rates that override colorSampleRate in isSkippedBySample.
         */
        public Map<String, Double> specifiedSampleRate;
        /**
         * Color tags that queryRecords leaves out of its results.
         */
        public List<String> ffpFilterColorTagBlacklist;
        public boolean enableLag;
        public long apiLagThresholdMillis;
        public long imageLagThresholdMillis;
        public int imageWidthThreshold;
        public int imageHeightThreshold;
        public double imageRatioUpperLimit;
        public double imageRatioLowerLimit;
        /**
         * Keyed by ffp page; each list holds url patterns for matchesWhiteList.
         */
        public Map<String, List<String>> lagWhiteList;
        public boolean enableMRNExtra;
        public boolean netInfoFfpPageEnable;
        public boolean netInfoOfPhasesEnable;
        public List<String> ffpHostForPathWhiteList;
        public boolean enableNeoCoreImage;
        /**
         * Number of intervals trimIntervals keeps when enableNeoCoreImage is on, even after they
         * expire, so image records processed later can still be matched against them.
         */
        public int intervalCacheCapacity;
        /**
         * Age, measured from an image record's end time, after which processImage reports the
         * record and removes it from coreIntervals.
         */
        public long neoCoreImageExpireDurationMillis;

        /**
         * When Metrics.debug is true, reporting, lag, MRN extra and both net info switches start
         * enabled; otherwise they start off until a remote config turns them on.
         */
        public Config() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10808889)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10808889);
                return;
            }
            allEnable = true;
            enable = Metrics.debug;
            reducedCapacity = DEFAULT_REDUCED_CAPACITY;
            extendedCapacity = DEFAULT_EXTENDED_CAPACITY;
            reducedExpireDurationMillis = DEFAULT_REDUCED_EXPIRE_MILLIS;
            extendedExpireDurationMillis = DEFAULT_EXTENDED_EXPIRE_MILLIS;
            if (Metrics.debug) {
                colorSampleRate = 1;    //debug 版100%数据上报
            } else {
                colorSampleRate = 0.1;  //关闭debug时10%数据上报
            }
            specifiedSampleRate = Collections.emptyMap();
            ffpFilterColorTagBlacklist = Collections.emptyList();
            enableLag = Metrics.debug;  //默认只在Debug包启动
            apiLagThresholdMillis = DEFAULT_API_LAG_THRESHOLD_MILLIS;
            imageLagThresholdMillis = DEFAULT_IMAGE_LAG_THRESHOLD_MILLIS;
            // Thresholds and ratio limits read only by isImageSizeQualified.
            imageWidthThreshold = 300;
            imageHeightThreshold = 300;
            imageRatioUpperLimit = 1.5;
            imageRatioLowerLimit = 0.66;
            lagWhiteList = Collections.emptyMap();
            enableMRNExtra = Metrics.debug;
            netInfoFfpPageEnable = Metrics.debug; //默认只在Debug包启动
            netInfoOfPhasesEnable = Metrics.debug; //默认只在Debug包启动
            ffpHostForPathWhiteList = Collections.emptyList();
            enableNeoCoreImage = false;
            intervalCacheCapacity = 20;
            neoCoreImageExpireDurationMillis = 10_000;
        }
    }

    /**
     * Wraps one image load handled by processImage, with its time span, its overlap with intervals
     * and the tags gathered from them. It stays in coreIntervals until its key ages past
     * neoCoreImageExpireDurationMillis and is then logged by report.
     */
    public static class ImageIntervalRecord {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Shared by all instances: putImageRecord registers the request that carried an image, and
         * report removes it so that its tags and details can be merged into the image log.
         */
        public static Map<ImageReportData, AbsNetReportProvider.ReportRecord> pendingRequests = new ConcurrentHashMap<>();

        public long startTime;
        public long endTime;
        public long elapsedTime;
        /**
         * Set by computeCrossType; CROSS_NONE stays when none of its overlap cases applies.
         */
        public static final int CROSS_NONE = 0;
        public static final int CROSS_START_INSIDE = 1;
        public static final int CROSS_END_INSIDE = 2;
        public static final int CROSS_CONTAINED = 3;
        public static final int CROSS_SPANNING = 4;
        public int crossType = CROSS_NONE;
        public ImageReportData image;
        public Map<String, Object> tags;

        /**
         * Only the start time is set here; processImage fills in endTime afterwards.
         */
        public ImageIntervalRecord(ImageReportData image) {
            if (PatchProxy.isSupport(new Object[]{image}, this, changeQuickRedirect, 4153152)) {
                PatchProxy.accessDispatch(new Object[]{image}, this, changeQuickRedirect, 4153152);
                return;
            }
            this.image = image;
            this.startTime = image.m;
            tags = new HashMap<>();
        }

        public static void registerPending(ImageReportData image, AbsNetReportProvider.ReportRecord record) {
            if (PatchProxy.isSupport(new Object[]{image, record}, null, changeQuickRedirect, 6689832)) {
                PatchProxy.accessDispatch(new Object[]{image, record}, null, changeQuickRedirect, 6689832);
                return;
            }
            pendingRequests.put(image, record);
        }

        /**
         * Builds the core image log under net_group_core. The record's tags gain the image's tags,
         * the cross type and color_tag, and are nested under image_extra together with the image's
         * details plus business_elapsed_time. The pending request is removed before the
         * reportability check, so it is dropped even when nothing is sent.
         */
        public void report() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6246653)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6246653);
                return;
            }
            Log.Builder builder = new Log.Builder("");
            builder.reportChannel("p14");
            builder.tag(CORE_GROUP_TAG);
            builder.lv4LocalStatus(true);

            Map<String, Object> tags = new HashMap<>();
            Map<String, Object> imageExtra = new HashMap<>();

            this.tags.putAll(NetReportCache.getImageTags(image));
            this.tags.put("interval_cross_type", crossType);
            this.tags.put("color_tag", image.o0);
            imageExtra.put("tags", this.tags);

            AbsNetReportProvider.ReportRecord record = pendingRequests.remove(image);
            // Passes when an interval has set color_interval; otherwise the color_tag is sampled
            // through isSkippedBySample.
            if (!NetReportCache.isColorReportable(this.tags)) {
                return;
            }

            Map<String, Object> details = image.k();
            // elapsedTime holds the duration written by the first interval applied, or 0 when no
            // interval overlapped.
            details.put("business_elapsed_time", elapsedTime);
            imageExtra.put("details", details);

            tags.put("image_extra", imageExtra);

            // Without a pending request, the log carries only image_extra and no details string.
            if (record != null) {
                if (record.tags != null) {
                    for (Map.Entry<String, Object> entry : record.tags.entrySet()) {
                        // 确保 image_extra 键不被覆盖
                        if ("image_extra".equals(entry.getKey())) continue;
                        tags.put(entry.getKey(), entry.getValue());
                    }
                }
                if (record.details != null) {
                    builder.details(record.details.toString());
                }
            }

            builder.optional(tags);
            BabelReporter.log(builder.build());
            if (Metrics.debug) {
                System.out.println("[NetReportImageCore] report: tags=" + tags + "details=" + ((record != null) ? record.details : ""));
            }
        }

        /**
         * Classifies this image's span against [intervalStartTime, intervalEndTime], checking
         * spanning first and contained second. With an interval from 100 to 200: image 50 to 250
         * gives CROSS_SPANNING, 120 to 180 gives CROSS_CONTAINED, 150 to 250 (starts inside) gives
         * CROSS_END_INSIDE, and 50 to 150 (ends inside) gives CROSS_START_INSIDE. When no branch
         * matches, crossType keeps its previous value.
         */
        public void computeCrossType(long intervalStartTime, long intervalEndTime) {
            if (PatchProxy.isSupport(new Object[]{intervalStartTime, intervalEndTime}, this, changeQuickRedirect, 16176004)) {
                PatchProxy.accessDispatch(new Object[]{intervalStartTime, intervalEndTime}, this, changeQuickRedirect, 16176004);
                return;
            }
            if (this.startTime < intervalStartTime && this.endTime > intervalEndTime) {
                this.crossType = CROSS_SPANNING;
            } else if (this.startTime >= intervalStartTime && this.endTime <= intervalEndTime) {
                this.crossType = CROSS_CONTAINED;
            } else if (this.startTime > intervalStartTime && this.startTime < intervalEndTime) {
                this.crossType = CROSS_END_INSIDE;
            } else if (this.endTime > intervalStartTime && this.endTime < intervalEndTime) {
                this.crossType = CROSS_START_INSIDE;
            }
        }
    }

    public static ScheduledExecutorService getExecutor(NetReportCache netReportCache) {
        return netReportCache.executor;
    }

    /**
     * Starts with the reduced capacity and expiry from the current config, creates the executor
     * and hooks onConfigChanged to the config key. Because this runs from InstanceHolder, none of
     * it happens until getInstance is first called.
     */
    public NetReportCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 225648)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 225648);
            return;
        }
        capacity = config.reducedCapacity;
        expireMillis = config.reducedExpireDurationMillis;
        size = 0;
        refCount = new AtomicInteger();
        lastEvictedTime = 0;
        lastEvictedReason = "";
        records = new TreeMap<>();
        // ImageListener.a adds to this list and processImage removes from it on the executor; the
        // synchronized wrapper covers each of those single calls.
        pendingImages = Collections.synchronizedList(new ArrayList<>());
        coreIntervals = new TreeMap<>();
        imageByRequest = new ConcurrentHashMap<>();
        intervals = new ArrayList<>();
        splitPatternCache = new ConcurrentHashMap<>();
        // A single worker thread runs interval recording, core interval matching, image processing
        // and async image reports in the order they were submitted.
        executor = Jarvis.newSingleThreadScheduledExecutor("NetColorCache");
        // The same callback goes to both accessCache and register, so onConfigChanged handles
        // whatever either of them delivers.
        HornCallback callback = NetReportCache::onConfigChanged;
        Horn.accessCache(COLOR_CONFIG_KEY, callback);
        Horn.register(COLOR_CONFIG_KEY, callback);
    }

    public static NetReportCache getInstance() {
        return InstanceHolder.instance;
    }

    public static boolean isColorReportable(Map<String, Object> tags) {
        return needsColorReport(tags);
    }

    public static Map<String, Object> getImageTags(ImageReportData imageReportData) {
        return buildImageTags(imageReportData);
    }

    public static Config getConfig() {
        return config;
    }

    public static boolean isLagEnabled() {
        return getConfig().enableLag;
    }

    public static boolean isMrnExtraEnabled() {
        return getConfig().enableMRNExtra;
    }

    public static boolean isNetInfoFfpPageEnabled() {
        return getConfig().netInfoFfpPageEnable;
    }

    public static boolean isNetInfoOfPhasesEnabled() {
        return getConfig().netInfoOfPhasesEnable;
    }

    public static boolean isNeoCoreImageEnabled() {
        return getConfig().enableNeoCoreImage;
    }

    public static boolean isAllEnabled() {
        return getConfig().allEnable;
    }

    // 对外开放的总开关
    public static boolean isReportEnabled() {
        // Both switches must be on. allEnable defaults to true, so enable decides unless the
        // remote config turns allEnable off.
        boolean result = false;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 15192941)) {
            result = (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 15192941);
        } else {
            result = getConfig().enable && getConfig().allEnable;
        }
        return result;
    }

    /**
     * Returns true when the event should be dropped, which happens when a uniform draw in [0, 1)
     * is above the rate. With rate 0.1, about nine in ten draws exceed it and are skipped. With
     * rate 1, no draw can exceed it, so nothing is skipped.
     */
    public static boolean isSkippedBySample(String colorTag) {
        boolean result = false;
        if (PatchProxy.isSupport(new Object[]{colorTag}, null, changeQuickRedirect, 5583772)) {
            result = (boolean) PatchProxy.accessDispatch(new Object[]{colorTag}, null, changeQuickRedirect, 5583772);
        } else {
            Double rate = config.specifiedSampleRate.get(colorTag);
            if (rate == null) {
                rate = config.colorSampleRate;
            }
            result = ThreadLocalRandom.current().nextDouble() > rate;
        }
        return result;
    }

    /**
     * Logs one request record under net_group_colored when needsColorReport lets it through.
     * Detail keys get a colored_ prefix except business_elapsed_time, so net_elapsed_time is sent
     * as colored_net_elapsed_time. A key whose value cannot be copied is skipped on its own.
     */
    public static void reportColored(AbsNetReportProvider.ReportRecord record) {
        if (PatchProxy.isSupport(new Object[]{record}, null, changeQuickRedirect, 2785971)) {
            PatchProxy.accessDispatch(new Object[]{record}, null, changeQuickRedirect, 2785971);
            return;
        }
        if (!needsColorReport(record.tags)) {
            return;
        }
        Log.Builder builder = new Log.Builder("");
        builder.reportChannel("p14");
        builder.tag(COLORED_GROUP_TAG);
        builder.lv4LocalStatus(true);
        if (record.tags != null) {
            builder.optional(record.tags);
        }
        JSONObject details = new JSONObject();
        if (record.details != null) {
            for (Iterator<String> it = record.details.keys(); it.hasNext(); ) {
                String key = it.next();
                try {
                    if ("business_elapsed_time".equals(key)) {
                        details.put(key, record.details.get(key));
                    } else {
                        details.put("colored_" + key, record.details.get(key));
                    }
                } catch (Throwable e) {
                    // ignore
                }
            }
            // When the record has no details, no details string is attached at all.
            builder.details(details.toString());
        }
        BabelReporter.log(builder.build());
        if (Metrics.debug) {
            System.out.println("[NetReportCache] report: tags=" + record.tags + "details=" + details);
        }
    }

    /**
     * A record already tagged by an interval (color_interval present) always passes. Otherwise a
     * String color_tag is sampled through isSkippedBySample, and a record with neither is
     * rejected. tags must not be null, since containsKey is called on it directly.
     */
    public static boolean needsColorReport(Map<String, Object> tags) {
        if (PatchProxy.isSupport(new Object[]{tags}, null, changeQuickRedirect, 3362909)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{tags}, null, changeQuickRedirect, 3362909);
        }
        boolean ret = tags.containsKey("color_interval");
        if (!ret) {
            final Object colorTagObj = tags.get("color_tag");
            if (colorTagObj instanceof String) {
                String colorTag = (String) colorTagObj;
                ret = !isSkippedBySample(colorTag);
            }
        }
        return ret;

    }

    /**
     * Receives image callbacks. a() collects images that ended without success, and b() queues
     * processImage on the executor, where only images collected by a() go on to become
     * ImageIntervalRecord entries.
     */
    public static class ImageListener extends ImageReportData.Listener {

        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void b(ImageReportData image, int phase, long timestamp) {
            if (PatchProxy.isSupport(new Object[]{image, phase, timestamp}, this, changeQuickRedirect, 9150922)) {
                PatchProxy.accessDispatch(new Object[]{image, phase, timestamp}, this, changeQuickRedirect, 9150922);
                return;
            }
            // Running on the single executor thread means processImage calls never overlap one
            // another.
            getExecutor(getInstance()).submit(() -> processImageNow(image, phase, timestamp));
        }

        @Override
        public void a(ImageReportData image, boolean success) {
            if (PatchProxy.isSupport(new Object[]{image, new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 4799982)) {
                PatchProxy.accessDispatch(new Object[]{image, new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 4799982);
                return;
            }
            // Null images and successful loads are not collected, so processImage returns early
            // for them.
            if (!success && image != null) {
                getInstance().pendingImages.add(image);
            }
        }

        public static void processImageNow(ImageReportData image, int phase, long time) {
            if (PatchProxy.isSupport(new Object[]{image, phase, time}, null, changeQuickRedirect, 15289769)) {
                PatchProxy.accessDispatch(new Object[]{image, phase, time}, null, changeQuickRedirect, 15289769);
                return;
            }
            processImage(image, phase, time);
        }

        /**
         * Flushes aged image records first. It then turns a collected image into an
         * ImageIntervalRecord, applies every interval it overlaps, and files it in coreIntervals
         * under its end time. Expiry is checked only here, so a stored record is reported when a
         * later callback arrives with a timestamp at least neoCoreImageExpireDurationMillis past
         * its key.
         */
        public static void processImage(ImageReportData image, int phase, long timestamp) {
            if (PatchProxy.isSupport(new Object[]{image, phase, timestamp}, null, changeQuickRedirect, 8271128)) {
                PatchProxy.accessDispatch(new Object[]{image, phase, timestamp}, null, changeQuickRedirect, 8271128);
                return;
            }
            // 先处理过期,清理完了再记录下一条
            // core interval
            synchronized (getInstance().coreIntervals) {
                // With the default of 10000 and timestamp 50000, every list keyed at or before
                // 40000 is removed and reported.
                final long expireTime = timestamp - getConfig().neoCoreImageExpireDurationMillis;
                // The keys are copied first because headMap returns a live view, and removing
                // entries while iterating that view would fail.
                final List<Long> evicted = new ArrayList<>(getInstance().coreIntervals.headMap(expireTime, true).keySet());
                for (Long key : evicted) {
                    final List<ImageIntervalRecord> list = getInstance().coreIntervals.remove(key);
                    if (list == null) {
                        continue;
                    }
                    for (ImageIntervalRecord record : list) {
                        record.report();
                    }
                }
            }
            // remove both checks membership and consumes one entry, so each collected image is
            // processed at most once per collection.
            if (image == null || !getInstance().pendingImages.remove(image)) {
                // 如果没找到图片记录
                return;
            }
            int imageSource = image.H;
            if (imageSource == 1 || imageSource == 2) {
                return;
            }

            ImageIntervalRecord imageIntervalRecord = new ImageIntervalRecord(image);
            imageIntervalRecord.endTime = image.s;

            // For phase 2, the callback timestamp replaces the stored end time both on this record
            // and on the image; any other phase keeps the image's stored end.
            if (phase == 2) {
                imageIntervalRecord.image.K = 2002;
                imageIntervalRecord.endTime = timestamp;
                image.s = timestamp;
            } else {
                imageIntervalRecord.endTime = image.s;
            }

            // Locks the cache instance because recordInterval and trimIntervals change intervals
            // under that same lock.
            synchronized (getInstance()) {
                // core interval
                for (ColorInterval2 interval : getInstance().intervals) {
                    // Closed overlap test: an interval from 1000 to 1600 applies to an image from
                    // 1500 to 2000, and also to one that ends exactly at 1000.
                    if (interval.beginTime <= imageIntervalRecord.endTime && imageIntervalRecord.startTime <= interval.endTime) {
                        interval.applyToImageRecord(imageIntervalRecord);
                    }
                }
            }

            synchronized (getInstance().coreIntervals) {
                // Records are keyed by their end time, whatever the variable name says, so the
                // expiry above and applyCoreIntervals' tailMap both work on end times.
                final long startTime = imageIntervalRecord.endTime;
                List<ImageIntervalRecord> records = getInstance().coreIntervals.get(startTime);
                if (records == null) {
                    records = new ArrayList<>();
                    getInstance().coreIntervals.put(startTime, records);
                }
                records.add(imageIntervalRecord);
            }
        }
    }

    // 标准的initialization on demand
    public static final class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final NetReportCache instance = new NetReportCache();
    }


    /**
     * Registered with ImageReportData by onConfigChanged whenever a new config enables neo core
     * images.
     */
    public static final ImageReportData.Listener imageListener = new ImageListener();

    /**
     * A successful, non-empty payload replaces the whole Config and passes its enableNeoCoreImage
     * value to ImageReportData. A failed or empty delivery turns enable off on the current Config,
     * clears C0 and calls a(false). If parsing throws, the previous Config stays in place.
     */
    public static void onConfigChanged(final boolean success, final String data) {
        if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), data}, null, changeQuickRedirect, 2672365)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), data}, null, changeQuickRedirect, 2672365);
            return;
        }
        if (success && !TextUtils.isEmpty(data)) {
            try {
                config = new Gson().fromJson(data, Config.class);
                ImageReportData.C0 = true;
                final boolean enableNeoCoreImage = config.enableNeoCoreImage;
                ImageReportData.a(enableNeoCoreImage);
                if (enableNeoCoreImage) {
                    ImageReportData.h(imageListener);
                }
            } catch (Throwable e) {
                // ignore data error
            }
        } else {
            // This changes the live Config object instead of replacing it, so all its other fields
            // keep their current values.
            config.enable = false;
            ImageReportData.C0 = false;
            ImageReportData.a(false);
        }
    }

    public static Map<String, Object> buildImageTags(ImageReportData image) {
        if (PatchProxy.isSupport(new Object[]{image}, null, changeQuickRedirect, 8339590)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[]{image}, null, changeQuickRedirect, 8339590);
        }
        if (image.K != 0) {
            return image.l();
        }
        return image.m();
    }

    public static void reportImageExtra(AbsNetReportProvider.ReportRecord request, ImageReportData image) {
        if (PatchProxy.isSupport(new Object[]{request, image}, null, changeQuickRedirect, 5519868)) {
            PatchProxy.accessDispatch(new Object[]{request, image}, null, changeQuickRedirect, 5519868);
        } else {
            attachImageExtra(request, image);
        }
    }

    /**
     * Nests the image's tags and details under image_extra in the request's own tags, then sends
     * the request through reportColored, so the combined log still depends on needsColorReport.
     */
    public static void attachImageExtra(AbsNetReportProvider.ReportRecord request, ImageReportData image) {
        if (PatchProxy.isSupport(new Object[]{request, image}, null, changeQuickRedirect, 824576)) {
            PatchProxy.accessDispatch(new Object[]{request, image}, null, changeQuickRedirect, 824576);
            return;
        }
        Map<String, Object> imageExtra = new HashMap<>();
        imageExtra.put("tags", buildImageTags(image));
        imageExtra.put("details", image.k());
        request.tags.put("image_extra", imageExtra);
        reportColored(request);
    }

    /**
     * Moves the image report onto the executor, where it runs after any work already queued.
     */
    private void reportImageAsync(AbsNetReportProvider.ReportRecord request, ImageReportData image) {
        if (PatchProxy.isSupport(new Object[]{request, image}, this, changeQuickRedirect, 1568924)) {
            PatchProxy.accessDispatch(new Object[]{request, image}, this, changeQuickRedirect, 1568924);
        } else {
            executor.submit(() -> NetReportCache.reportImageExtra(request, image));
        }
    }

    /**
     * Maximum number of cached records. addRecord evicts whole end-time groups until size is below
     * it, so a lowered capacity takes effect on the next add rather than at once.
     */
    public volatile int capacity;
    /**
     * Age limit used to evict records, to refuse requests that are already late and to expire
     * intervals.
     */
    public volatile long expireMillis;
    /**
     * Total number of records across all lists in records, kept in step by addRecord, evictExpired
     * and evictOldest.
     */
    public volatile int size;
    /**
     * Number of extendCapacity calls not yet matched by a restoreCapacity call.
     */
    public AtomicInteger refCount;
    /**
     * End-time key of the latest eviction and its reason, expired or oldest; each new
     * ColorInterval2 receives both.
     */
    public long lastEvictedTime;
    public String lastEvictedReason;
    /**
     * Request records grouped by request_end_time in ascending order, so headMap and tailMap
     * select by end time.
     */
    public TreeMap<Long, List<AbsNetReportProvider.ReportRecord>> records;
    public List<ImageReportData> pendingImages;
    /**
     * Image records keyed by their end time; guarded by synchronizing on this map itself, not on
     * the cache instance.
     */
    public TreeMap<Long, List<ImageIntervalRecord>> coreIntervals;
    /**
     * The image attached to a request until that request leaves the cache, when flushPending
     * reports the two together.
     */
    public Map<AbsNetReportProvider.ReportRecord, ImageReportData> imageByRequest;
    public List<ColorInterval2> intervals;
    /**
     * Pattern-to-pieces cache used by matchesWhiteList.
     */
    public Map<String, String[]> splitPatternCache;
    public ScheduledExecutorService executor;

    /**
     * Caches one finished request and credits it to every interval it overlaps. A request whose
     * end is already expireMillis old is refused: with now 10000 and expireMillis 1500, an end of
     * 8500 is dropped and 8501 is kept.
     */
    public synchronized void addRecord(AbsNetReportProvider.ReportRecord record, long nowMillis) {
        if (PatchProxy.isSupport(new Object[]{record, nowMillis}, this, changeQuickRedirect, 3023811)) {
            PatchProxy.accessDispatch(new Object[]{record, nowMillis}, this, changeQuickRedirect, 3023811);
            return;
        }
        // Records without tags or details are never cached, so later readers can use both without
        // null checks.
        if (!config.enable || record.tags == null || record.details == null) {
            return;
        }
        // Eviction runs even when the record is then rejected for missing or late times.
        evictExpired(nowMillis);
        final Object endTimeObj = record.tags.get("request_end_time");
        // Both times must be boxed Long values; an Integer or String timestamp makes the record be
        // ignored.
        if (!(endTimeObj instanceof Long)) {
            return;
        }
        final Object startTimeObj = record.tags.get("request_start_time");
        if (!(startTimeObj instanceof Long)) {
            return;
        }
        // 过期请求忽略
        final long end = (long) endTimeObj;
        if (nowMillis - end >= expireMillis) {
            return;
        }

        Map<String, Object> reportRecord = record.tags;
        // Dolphin info is attached once. A record that already carries a dolphin tag keeps it, and
        // netStatus is copied to the top level when present.
        if (reportRecord != null && !reportRecord.containsKey("dolphin")) {
            final Map<String, Object> dolphinMap = TrafficLogReporter.getDolphinInfo();
            if (dolphinMap != null && !dolphinMap.isEmpty()) {
                if (dolphinMap.containsKey("netStatus")) {
                    record.tags.put("netStatus", dolphinMap.get("netStatus"));
                }

                // dolphin add
                record.tags.put("dolphin", dolphinMap);
            }
        }
        // 容量已满时先淘汰最早的记录
        while (size >= capacity) {
            // Each call removes one whole end-time group, so one pass may free several slots: with
            // capacity 50 and size 50, an oldest group of three leaves 47.
            evictOldest();
        }
        // 清理过期区间
        trimIntervals(nowMillis);
        // Overlap is closed at both ends: a request from 900 to 1000 counts for an interval that
        // begins at 1000.
        for (ColorInterval2 interval : intervals) {
            // 如果请求经历该区间,更新该区间
            if (interval.beginTime <= end && (long) startTimeObj <= interval.endTime) {
                interval.recordRequest(record);
            }
        }
        // Requests with the same end time share one list.
        List<AbsNetReportProvider.ReportRecord> list = records.get(end);
        if (list == null) {
            list = new ArrayList<>();
            records.put(end, list);
        }
        list.add(record);
        ++size;
    }

    /**
     * Remembers which image came with a request, so that flushPending can report them together.
     * With enableNeoCoreImage on, it also registers the pair for ImageIntervalRecord.report.
     */
    public void putImageRecord(ImageReportData image, AbsNetReportProvider.ReportRecord record) {
        if (PatchProxy.isSupport(new Object[]{image, record}, this, changeQuickRedirect, 804445)) {
            PatchProxy.accessDispatch(new Object[]{image, record}, this, changeQuickRedirect, 804445);
            return;
        }
        imageByRequest.put(record, image);
        if (config.enableNeoCoreImage) {
            ImageIntervalRecord.registerPending(image, record);
        }
    }

    /**
     * Only the enable switch is checked on the caller's thread. The interval is built later on the
     * executor, so bursts of submissions are handled one at a time in order. extra is captured as
     * passed and may get more entries added in recordInterval.
     */
    public synchronized void submitInterval(String colorTag, long beginTime, long endTime, Map<String, Object> extra, String ffpType) {
        if (PatchProxy.isSupport(new Object[]{colorTag, beginTime, endTime, extra, ffpType}, this, changeQuickRedirect, 753234)) {
            PatchProxy.accessDispatch(new Object[]{colorTag, beginTime, endTime, extra, ffpType}, this, changeQuickRedirect, 753234);
            return;
        }
        if (!config.enable) {
            return;
        }
        executor.submit(() -> doRecordInterval(colorTag, beginTime, endTime, extra, ffpType));
    }

    private void doRecordInterval(String colorTag, long beginTime, long endTime, Map extra, String ffpType) {
        if (PatchProxy.isSupport(new Object[]{colorTag, new Long(beginTime), new Long(endTime), extra, ffpType}, this, changeQuickRedirect, 13699399)) {
            PatchProxy.accessDispatch(new Object[]{colorTag, new Long(beginTime), new Long(endTime), extra, ffpType}, this, changeQuickRedirect, 13699399);
        } else {
            recordInterval(colorTag, beginTime, endTime, extra, ffpType);
        }
    }

    /**
     * Creates and stores one sampled interval. Trimming runs first, using the interval's end time
     * as now, so intervals that ended expireMillis or more before it are reported before it is
     * added. A skipped interval still triggers the trim. extra must be non-null and mutable
     * whenever monitoring or degraded stats apply, since entries are put into it.
     */
    public final synchronized void recordInterval(String colorTag, long beginTime, long endTime, Map<String, Object> extra, String ffpType) {
        if (PatchProxy.isSupport(new Object[]{colorTag, beginTime, endTime, extra, ffpType}, this, changeQuickRedirect, 1164651)) {
            PatchProxy.accessDispatch(new Object[]{colorTag, beginTime, endTime, extra, ffpType}, this, changeQuickRedirect, 1164651);
            return;
        }
        // 先处理过期,清理完了再创建下一个
        trimIntervals(endTime);
        // 按量抽样
        if (isSkippedBySample(colorTag)) {
            return;
        }

        if (RequestListenerHolder.isMonitorEnabled()) {
            Map<String, Object> monitorResult = RequestListenerHolder.getStatistics(colorTag, beginTime, endTime);
            extra.put("concurrent", monitorResult);
        }

        if (RequestListenerHolder.isDegraded()) {
            Map<String, Object> ffpTraffic = RequestListenerHolder.getRangeStats(beginTime, endTime);
            // ffp_traffic is added only when the range stats are non-empty.
            if (ffpTraffic != null && !ffpTraffic.isEmpty()) {
                extra.put("ffp_traffic", ffpTraffic);
            }
        }

        // The eviction info passed in lets the interval report that the cache may already have
        // lost requests from its span.
        ColorInterval2 interval = new ColorInterval2(colorTag, beginTime, endTime, extra, lastEvictedTime, lastEvictedReason, ffpType);
        // 计入已有组件
        for (List<AbsNetReportProvider.ReportRecord> list : records.tailMap(beginTime, true).values()) {
            // [begin, end]
            for (AbsNetReportProvider.ReportRecord record : list) {
                // tailMap(beginTime, true) already limits the search to requests ending at or
                // after beginTime, and the start check completes the overlap test. An interval
                // from 1000 to 1600 takes a request from 1500 to 1700 but not one from 1700 to
                // 1800.
                final Object startTimeObj = record.tags.get("request_start_time");
                if (!(startTimeObj instanceof Long)) {
                    continue;
                }
                if ((long) startTimeObj > endTime) {
                    continue;
                }
                interval.recordRequest(record);
            }
        }

        // core interval
        if (config.enableNeoCoreImage) {
            // When recordInterval runs on the executor, as submitInterval arranges, this queued
            // image match starts only after the current task returns, by which time the interval
            // is already in intervals.
            executor.submit(() -> applyCoreIntervals(beginTime, endTime, interval));
        }

        intervals.add(interval);
    }

    /**
     * Applies a new interval to image records already filed in coreIntervals whose span overlaps
     * it. Keys are image end times, so tailMap(beginTime) keeps records ending at or after
     * beginTime, and the start check drops those that start after endTime.
     */
    private void applyCoreIntervals(long beginTime, long endTime, ColorInterval2 interval) {
        if (PatchProxy.isSupport(new Object[]{beginTime, endTime, interval}, this, changeQuickRedirect, 9370290)) {
            PatchProxy.accessDispatch(new Object[]{beginTime, endTime, interval}, this, changeQuickRedirect, 9370290);
            return;
        }
        synchronized (coreIntervals) {
            for (List<ImageIntervalRecord> list : coreIntervals.tailMap(beginTime, true).values()) {
                // [begin, end]
                for (ImageIntervalRecord image : list) {
                    if (image.startTime > endTime) {
                        continue;
                    }
                    interval.applyToImageRecord(image);
                }
            }
        }
    }

    /**
     * Removes every end-time group at or before now minus expireMillis and reports each of its
     * records through flushPending. With now 10000 and expireMillis 1500, groups keyed 8500 and
     * below are removed. Keys come in ascending order, so lastEvictedTime ends at the newest
     * removed key; the reason changes only when something was removed.
     */
    public final synchronized void evictExpired(long nowMillis) {
        if (PatchProxy.isSupport(new Object[]{nowMillis}, this, changeQuickRedirect, 8592739)) {
            PatchProxy.accessDispatch(new Object[]{nowMillis}, this, changeQuickRedirect, 8592739);
            return;
        }
        final long expireTime = nowMillis - expireMillis;
        // The keys are copied because removing from records while iterating the live headMap view
        // would fail.
        final Collection<Long> evicted = new ArrayList<>(records.headMap(expireTime, true).keySet());
        if (evicted.isEmpty()) {
            return;
        }
        for (Long key : evicted) {
            List<AbsNetReportProvider.ReportRecord> list = records.remove(key);
            if (list == null) {
                continue;
            }
            size -= list.size();
            for (AbsNetReportProvider.ReportRecord record : list) {
                flushPending(record);
            }
            lastEvictedTime = key;
        }
        lastEvictedReason = "expired";
    }

    /**
     * Reports every interval whose end is at least expireMillis before now. Without
     * enableNeoCoreImage those intervals are removed. With it, at most intervals.size() minus
     * intervalCacheCapacity of them are removed, earliest in list order first, and the rest stay
     * for image matching: 25 intervals with capacity 20 allow 5 removals, and 15 intervals give a
     * negative limit, so none are removed. Its callers here hold the instance lock.
     */
    public final void trimIntervals(long nowMillis) {
        if (PatchProxy.isSupport(new Object[]{nowMillis}, this, changeQuickRedirect, 10236198)) {
            PatchProxy.accessDispatch(new Object[]{nowMillis}, this, changeQuickRedirect, 10236198);
            return;
        }
        final int maxRemoveNum = intervals.size() - config.intervalCacheCapacity;
        int removeNum = 0;
        final Iterator<ColorInterval2> it = intervals.iterator();
        while (it.hasNext()) {
            final ColorInterval2 interval = it.next();
            // With expireMillis 1500 and now 5000, an interval ending at 3600 is kept and one
            // ending at 3500 is reported.
            if (nowMillis - interval.endTime < expireMillis) {
                continue;
            }
            // report sends only once, so intervals left in the list are visited on later passes
            // without another log.
            interval.report();
            if (!config.enableNeoCoreImage) {
                it.remove();
            } else {
                if (removeNum < maxRemoveNum) {
                    ++removeNum;
                    it.remove();
                }
            }
        }
    }

    /**
     * Drops the earliest end-time group, reports its records through flushPending, and records the
     * key as the latest eviction with reason oldest. An empty cache is left unchanged.
     */
    public final synchronized void evictOldest() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5477807)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5477807);
            return;
        }
        final Map.Entry<Long, List<AbsNetReportProvider.ReportRecord>> entry = records.firstEntry();
        if (entry == null) {
            return;
        }
        final List<AbsNetReportProvider.ReportRecord> list = records.remove(entry.getKey());
        if (list == null) {
            return;
        }
        size -= list.size();
        for (AbsNetReportProvider.ReportRecord record : list) {
            flushPending(record);
        }
        lastEvictedTime = entry.getKey();
        lastEvictedReason = "oldest";
    }

    /**
     * A request with an attached image gives up its mapping and is handed to the image's j method
     * with a callback that queues reportImageAsync. Any other record goes straight to
     * reportColored.
     */
    public final void flushPending(AbsNetReportProvider.ReportRecord record) {
        if (PatchProxy.isSupport(new Object[]{record}, this, changeQuickRedirect, 4669108)) {
            PatchProxy.accessDispatch(new Object[]{record}, this, changeQuickRedirect, 4669108);
            return;
        }
        final ImageReportData image = imageByRequest.remove(record);
        if (image != null) {
            image.j(() -> reportImageAsync(record, image));
        } else {
            reportColored(record);
        }
    }


    /**
     * Paired with extendCapacity: only the call that brings refCount back to 0 returns to the
     * reduced capacity and expiry. Two extends and one restore leave refCount at 1 and keep the
     * extended values; the second restore switches back.
     */
    public void restoreCapacity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6998292)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6998292);
            return;
        }
        if (refCount.decrementAndGet() != 0) {
            return;
        }
        setCapacity(config.reducedCapacity, config.reducedExpireDurationMillis);
    }

    /**
     * Returns copies of cached records whose end time lies in [startMillis, endMillis] and that
     * carry a Long request_start_time and a String color_tag not in ffpFilterColorTagBlacklist.
     * For a query from 1000 to 2000, a request ending at 1500 is returned whatever its start; ones
     * ending at 900 or 2100 are not. When enable is off, the result is an empty list.
     */
    public synchronized List<AbsNetReportProvider.ReportRecord> queryRecords(long startMillis, long endMillis) {
        if (PatchProxy.isSupport(new Object[]{startMillis, endMillis}, this, changeQuickRedirect, 10249904)) {
            return (List<AbsNetReportProvider.ReportRecord>) PatchProxy.accessDispatch(new Object[]{startMillis, endMillis}, this, changeQuickRedirect, 10249904);
        }
        if (!config.enable) {
            return Collections.emptyList();
        }
        List<AbsNetReportProvider.ReportRecord> ret = new ArrayList<>();
        // [begin, end]
        for (Map.Entry<Long, List<AbsNetReportProvider.ReportRecord>> entry : records.headMap(endMillis, true).entrySet()) {
            // [begin, end]
            for (AbsNetReportProvider.ReportRecord record : entry.getValue()) {
                final Object startTimeObj = record.tags.get("request_start_time");
                if (!(startTimeObj instanceof Long)) {
                    continue;
                }
                // 结束早于查询开始,忽略
                if (startMillis > entry.getKey()) {
                    // The group's end time, not the request's start, is compared against
                    // startMillis.
                    continue;
                }
                final Object colorTagObj = record.tags.get("color_tag");
                if (!(colorTagObj instanceof String)) {
                    continue;
                }
                if (config.ffpFilterColorTagBlacklist != null && config.ffpFilterColorTagBlacklist.contains(colorTagObj)) {
                    continue;
                }

                final Object extraObj = record.tags.get("extra");
                if (extraObj instanceof Map && !((Map<?, ?>) extraObj).containsKey("biz_request_id")) {
                    @SuppressWarnings({"unchecked"}) Map<String, Object> extra = (Map<String, Object>) extraObj;
                    // This writes into the cached record's own extra map, so the id stays for
                    // later readers. The id is the host followed by the path as text: host "h1"
                    // and path "/feed" give "h1/feed", and a missing value appears as the text
                    // null.
                    extra.put("biz_request_id", "" + record.tags.get("host") + record.tags.get("path"));
                }
                try {
                    //包一下
                    final JSONObject details = new JSONObject();
                    for (Iterator<String> it = record.details.keys(); it.hasNext(); ) {
                        final String key = it.next();
                        details.put(key, record.details.get(key));
                    }
                    // The details are copied into a new JSONObject, but the tags are only wrapped
                    // in an unmodifiable view, so later changes to the cached tags still show
                    // through. A record whose details cannot be copied is left out.
                    ret.add(new AbsNetReportProvider.ReportRecord(Collections.unmodifiableMap(record.tags), details));
                } catch (Throwable e) {
                    // ignore
                }
            }
        }
        return ret;
    }

    /**
     * Only the first outstanding call, the one that moves refCount from 0 to 1, switches to the
     * extended capacity and expiry; nested calls only add to the count.
     */
    public void extendCapacity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1860741)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1860741);
            return;
        }
        if (refCount.incrementAndGet() != 1) {
            return;
        }
        setCapacity(config.extendedCapacity, config.extendedExpireDurationMillis);
    }


    /**
     * Does nothing while enable is off, even though the callers have already moved refCount. A
     * smaller capacity does not evict at once: the next addRecord trims down to it, and a shorter
     * expireMillis applies from the next eviction check.
     */
    public final synchronized void setCapacity(int newCapacity, long expireMillis) {
        if (PatchProxy.isSupport(new Object[]{newCapacity, expireMillis}, this, changeQuickRedirect, 11048074)) {
            PatchProxy.accessDispatch(new Object[]{newCapacity, expireMillis}, this, changeQuickRedirect, 11048074);
            return;
        }
        if (!config.enable) {
            return;
        }
        capacity = newCapacity;
        this.expireMillis = expireMillis;
    }

}
