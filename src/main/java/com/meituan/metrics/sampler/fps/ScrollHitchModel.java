/*
 * Turns per-frame costs from a scroll into a hitch ratio, 1 minus expected frame time over actual
 * wall time, both for the whole page and per business module. Native frames arrive through
 * addFrameCost. For web pages, recordFrameCostMessage buffers costs in frameCostMap keyed by frame
 * end time while recording is on, and setJsScrollState or finishRecording folds the entries inside
 * the JS-reported start/end window. On API 24+, with the config switch on, FrameHistogram also
 * buckets FrameMetrics stage durations. finishRecording computes scrollHitchRatio, which
 * getDetails, appendMetrics and isValid then read, and a shared scheduler drops the buffer 5
 * seconds after recording starts unless the clear is cancelled.
 */
package com.meituan.metrics.sampler.fps;

import android.app.Activity;
import android.os.Build;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.FrameMetrics;

import com.meituan.android.common.metricx.config.MetricXConfigBean;
import com.meituan.android.common.metricx.config.MetricXConfigManager;
import com.meituan.android.common.metricx.utils.XLogger;
import com.meituan.metrics.Metrics;
import com.meituan.metrics.config.MetricsConfig;
import com.meituan.metrics.sampler.SamplerCenter;
import com.meituan.metrics.sampler.SamplerConstants;
import com.meituan.metrics.util.PageTagUtils;
import com.meituan.metrics.util.ReportBuilder;
import com.sankuai.android.jarvis.Jarvis;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScrollHitchModel extends FpsSample {
    public static final String DEFAULT_BIZ_MODULE = "biz_unknown";

    /**
     * Set only by the config listener below and read only in the constructor, so a change affects
     * models created afterwards; it stays false until the first config callback.
     */
    public static boolean frameMetricsAggregatorEnable;

    static {
        MetricXConfigManager.getInstance().register(new MetricXConfigManager.ConfigListener() {
            @Override
            public void onConfigChanged(@NonNull MetricXConfigBean metricXConfigBean) {
                setFrameMetricsAggregatorEnable(metricXConfigBean.frameMetricsAggregatorEnable);
            }
        });
    }

    private static boolean setFrameMetricsAggregatorEnable(boolean switchFrameMetricsAggregatorEnable) {
        frameMetricsAggregatorEnable = switchFrameMetricsAggregatorEnable;
        return frameMetricsAggregatorEnable;
    }

    public long scrollStartTime;
    public long scrollEndTime;
    public String jsPageNickname;
    public long scrollWallTime;
    public int frameCount;
    public int bizFrameCount;
    /**
     * Volatile because the scheduled clear task sets it to false on the scheduler thread while
     * other threads read it in recordFrameCostMessage.
     */
    public volatile boolean recording;
    public WeakReference<Activity> activityRef;
    public Map<String, Object> tags;
    /**
     * Keyed by bizModule, or DEFAULT_BIZ_MODULE when bizModule is empty; each value accumulates
     * actual and expected frame time for that module.
     */
    public Map<String, BizStats> bizStatsMap = new ConcurrentHashMap<>();
    /**
     * Summed over every setJsScrollState call together with offsetCount; averageOffsetTime divides
     * the two.
     */
    public long offsetTimeSum;
    public int offsetCount; // 计数，用于计算平均 offset

    public FrameHistogram frameHistogram;

    /**
     * One thread shared by all instances; it runs only the 5-second clear tasks from
     * scheduleClear.
     */
    private static final ScheduledExecutorService SHARED_SCHEDULER = Jarvis.newSingleThreadScheduledExecutor("WebScrollModel");

    public ScrollHitchModel(String pageName, String pageSource, int mode, Activity activity) {
        super(pageName, pageSource, mode);
        scheduler = SHARED_SCHEDULER;
        activityRef = new WeakReference<>(activity);
        // The histogram exists only on API 24+ with the switch on; otherwise it stays null and
        // both onFrameMetricsAvailable and putFrameMetricsAggregator skip it. Draw, sync, command
        // and swap are not among the enabled flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && frameMetricsAggregatorEnable) {
            frameHistogram = new FrameHistogram(FrameHistogram.FLAG_TOTAL | FrameHistogram.FLAG_INPUT
                    | FrameHistogram.FLAG_LAYOUT_MEASURE | FrameHistogram.FLAG_DELAY | FrameHistogram.FLAG_EXTRA);
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void onFrameMetricsAvailable(FrameMetrics frameMetrics, int dropCountSinceLastInvocation) {
        super.onFrameMetricsAvailable(frameMetrics, dropCountSinceLastInvocation);
        if (frameHistogram != null) {
            frameHistogram.recordMetrics(frameMetrics, dropCountSinceLastInvocation);
        }
    }

    /**
     * Counts FrameMetrics stage durations in 10 ms buckets, one SparseIntArray (bucket key to
     * frame count) per stage index, with a stage active when its bit is set in flags.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static class FrameHistogram {

        public static final int BUCKET_NANOS = 10_000_000; // ns，每个桶的间隔

        public static final int INDEX_TOTAL = 0;
        public static final int INDEX_INPUT = 1;
        public static final int INDEX_LAYOUT_MEASURE = 2;
        public static final int INDEX_DRAW = 3;
        public static final int INDEX_SYNC = 4;
        public static final int INDEX_COMMAND = 5;
        public static final int INDEX_SWAP = 6;
        public static final int INDEX_DELAY = 7;
        public static final int INDEX_EXTRA = 8;
        public static final int MAX_INDEX = INDEX_EXTRA;

        public static final int FLAG_TOTAL = 1 << INDEX_TOTAL;
        public static final int FLAG_INPUT = 1 << INDEX_INPUT;
        public static final int FLAG_LAYOUT_MEASURE = 1 << INDEX_LAYOUT_MEASURE;
        public static final int FLAG_DRAW = 1 << INDEX_DRAW;
        public static final int FLAG_SYNC = 1 << INDEX_SYNC;
        public static final int FLAG_COMMAND = 1 << INDEX_COMMAND;
        public static final int FLAG_SWAP = 1 << INDEX_SWAP;
        public static final int FLAG_DELAY = 1 << INDEX_DELAY;
        public static final int FLAG_EXTRA = 1 << INDEX_EXTRA;
        /**
         * Bits 0 through 8 together, that is 511.
         */
        public static final int FLAG_ALL =
                FLAG_TOTAL | FLAG_INPUT | FLAG_LAYOUT_MEASURE | FLAG_DRAW | FLAG_SYNC | FLAG_COMMAND
                        | FLAG_SWAP | FLAG_DELAY | FLAG_EXTRA;

        /**
         * Entries for stages whose flag is off stay null, and recordToBucket ignores a null
         * histogram.
         */
        public SparseIntArray[] histograms = new SparseIntArray[MAX_INDEX + 1];

        public int flags;

        public FrameHistogram() {
            this(FLAG_TOTAL);
        }

        public FrameHistogram(int activeFlags) {
            this.flags = activeFlags;

            // Allocates an array only where bit i of flags is set; for example, flags 3 allocates
            // slots 0 and 1.
            for (int i = 0; i <= MAX_INDEX; i++) {
                if (histograms[i] == null && (flags & (1 << i)) != 0) {
                    histograms[i] = new SparseIntArray();
                }
            }
        }

        public SparseIntArray[] getHistograms() {
            return histograms;
        }

        /**
         * Clamps values above 1 s to 1 s, then computes the key as whole 10 ms units times 10, so
         * the key is milliseconds rounded down to a multiple of 10. For example, 23,500,000 ns
         * gives 2 then key 20, and 1.5 s clamps to key 1000. Negative durations are dropped.
         */
        public void recordToBucket(SparseIntArray histogram, long valueNanos) {
            if (histogram != null) {
                // 有的耗时过长，直接放到 1s
                if (valueNanos > 1_000_000_000L) {
                    valueNanos = 1_000_000_000L;
                }
                // 计算对应的桶索引
                int bucket = (int) ((valueNanos / BUCKET_NANOS) * 10);
                if (valueNanos >= 0 && bucket >= 0) {
                    // 增加bucket数量
                    histogram.put(bucket, histogram.get(bucket) + 1);
                }
            }
        }

        /**
         * Each enabled flag reads its matching FrameMetrics duration; ANIMATION_DURATION fills the
         * EXTRA slot. The drop count is not used here.
         */
        public void recordMetrics(FrameMetrics frameMetrics, int dropCountSinceLastInvocation) {
            if ((flags & FLAG_TOTAL) != 0) {
                recordToBucket(histograms[INDEX_TOTAL], frameMetrics.getMetric(FrameMetrics.TOTAL_DURATION));
            }
            if ((flags & FLAG_INPUT) != 0) {
                recordToBucket(histograms[INDEX_INPUT], frameMetrics.getMetric(FrameMetrics.INPUT_HANDLING_DURATION));
            }
            if ((flags & FLAG_LAYOUT_MEASURE) != 0) {
                recordToBucket(histograms[INDEX_LAYOUT_MEASURE], frameMetrics.getMetric(FrameMetrics.LAYOUT_MEASURE_DURATION));
            }
            if ((flags & FLAG_DRAW) != 0) {
                recordToBucket(histograms[INDEX_DRAW], frameMetrics.getMetric(FrameMetrics.DRAW_DURATION));
            }
            if ((flags & FLAG_SYNC) != 0) {
                recordToBucket(histograms[INDEX_SYNC], frameMetrics.getMetric(FrameMetrics.SYNC_DURATION));
            }
            if ((flags & FLAG_SWAP) != 0) {
                recordToBucket(histograms[INDEX_SWAP], frameMetrics.getMetric(FrameMetrics.SWAP_BUFFERS_DURATION));
            }
            if ((flags & FLAG_COMMAND) != 0) {
                recordToBucket(histograms[INDEX_COMMAND], frameMetrics.getMetric(FrameMetrics.COMMAND_ISSUE_DURATION));
            }
            if ((flags & FLAG_DELAY) != 0) {
                recordToBucket(histograms[INDEX_DELAY], frameMetrics.getMetric(FrameMetrics.UNKNOWN_DELAY_DURATION));
            }
            if ((flags & FLAG_EXTRA) != 0) {
                recordToBucket(histograms[INDEX_EXTRA], frameMetrics.getMetric(FrameMetrics.ANIMATION_DURATION));
            }
        }
    }


    /**
     * Clears the per-scroll accumulators, frame counts, current module and per-module stats; the
     * buffer, offsets, totals and histogram keep their values.
     */
    @Override
    public void reset() {
        super.reset();
        scrollNormalFrameTime = 0;
        scrollWallTime = 0;
        frameCount = 0;
        bizFrameCount = 0;
        bizModule = null;
        bizStatsMap.clear();
    }

    /**
     * Names each stage slot for the report; slots whose stage is disabled map to null, and the
     * EXTRA slot has no case, so it is not included. The whole map goes into details as a single
     * string built from each array's toString.
     */
    public final void putFrameMetricsAggregator(Map<String, Object> details) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && frameHistogram != null) {
            SparseIntArray[] hists = frameHistogram.getHistograms();
            if (hists != null && hists.length > 0) {
                Map<String, SparseIntArray> frameMetricsAggregator = new HashMap<>();
                for (int i = 0; i < hists.length; i++) {
                    switch (i) {
                        case FrameHistogram.INDEX_TOTAL:
                            frameMetricsAggregator.put("total", hists[i]);
                            break;
                        case FrameHistogram.INDEX_INPUT:
                            frameMetricsAggregator.put("input", hists[i]);
                            break;
                        case FrameHistogram.INDEX_LAYOUT_MEASURE:
                            frameMetricsAggregator.put("layout_measure", hists[i]);
                            break;
                        case FrameHistogram.INDEX_DRAW:
                            frameMetricsAggregator.put("draw", hists[i]);
                            break;
                        case FrameHistogram.INDEX_SYNC:
                            frameMetricsAggregator.put("sync", hists[i]);
                            break;
                        case FrameHistogram.INDEX_COMMAND:
                            frameMetricsAggregator.put("command", hists[i]);
                            break;
                        case FrameHistogram.INDEX_SWAP:
                            frameMetricsAggregator.put("swap", hists[i]);
                            break;
                        case FrameHistogram.INDEX_DELAY:
                            frameMetricsAggregator.put("delay", hists[i]);
                            break;
                    }
                }
                details.put("frameMetricsAggregator", frameMetricsAggregator.toString());
            }
        }
    }

    /**
     * Folds buffered frames whose end-time key lies in [startTime, endTime] into the scroll
     * totals; endTime 0 leaves the window open-ended, so start 100 and end 0 takes every key of at
     * least 100. Each included frame raises both frameCount and bizFrameCount. Per-module stats
     * are added only when both the biz-module and scroll-hitch switches are on for the page, and
     * every frame then adds the current normalFrameCostNanos as its expected time.
     */
    public final void recordFrameCostsInRange(long startTime, long endTime) {
        for (Map.Entry<Long, Long> entry : frameCostMap.entrySet()) {
            long frameTimeNanos = entry.getKey();
            if (frameTimeNanos >= startTime && (endTime == 0 || frameTimeNanos <= endTime)) {
                scrollWallTime += entry.getValue();
                frameCount++;
                bizFrameCount++;
                if (MetricsConfig.getInstance().isBizModuleEnabled(getPageName()) && MetricsConfig.getInstance().isScrollHitchEnabled(getPageName())) {
                    String bizModuleKey = TextUtils.isEmpty(bizModule) ? DEFAULT_BIZ_MODULE : bizModule;
                    long costTimeNanos = entry.getValue();
                    XLogger.debugArgs("RCF_F", "js bizModule:", bizModuleKey, "costTimeNanos:", costTimeNanos, "normalFrameCostNanos:", this.normalFrameCostNanos);
                    if (bizStatsMap.containsKey(bizModuleKey)) {
                        BizStats bizStats = bizStatsMap.get(bizModuleKey);
                        bizStats.wallTime += costTimeNanos;
                        bizStats.normalFrameTime += this.normalFrameCostNanos;
                    } else {
                        bizStatsMap.put(bizModuleKey, new BizStats(costTimeNanos, this.normalFrameCostNanos));
                    }
                }
                accumulateFrameCost(entry.getValue());
            }
        }
    }

    // 在需要取消任务的地方调用
    public final void cancelClearTask() {
        if (clearTask != null) {
            // Passing true also interrupts the clear if it is already running.
            clearTask.cancel(true); // 取消任务
        }
    }

    public void recordFrameCostMessage(Message msg) {
        if (recording) {
            // A message without a Long obj is keyed at 0, and a later frame with the same key
            // overwrites the earlier one.
            long endTime = msg.obj instanceof Long ? (long) msg.obj : 0;
            // When arg2 is 1003, arg1 is taken as the cost as it is; otherwise arg2 is scaled by
            // 1e6, so 16 becomes 16,000,000 ns.
            long costNanos = msg.arg2 == 1003 ? msg.arg1 : (long) (msg.arg2 * 1e6f);
            frameCostMap.put(endTime, costNanos);
        }
    }

    /**
     * A start with no end begins buffering, with a fresh 5-second clear. A start and an end stop
     * buffering, fold the window and empty the buffer. Any other pair only stores the fields; the
     * offset is accumulated on every call.
     */
    public void setJsScrollState(String pageNickName, long startTime, long endTime, long offsetTime, Map<String, Object> tags) {
        XLogger.debugArgs("RCF_F", "setJSScrollStateTime jsPageNickname:", pageNickName, "scrollStartTime:", startTime, "scrollEndTime:", endTime, "offsetTime:", offsetTime, "tags:", tags);
        jsPageNickname = pageNickName;
        scrollStartTime = startTime;
        scrollEndTime = endTime;
        this.tags = tags;

        if (startTime > 0 && endTime == 0) { // js 报了滚动开始，没有滚动结束
            // Cancelling first leaves at most one pending clear, so a repeated start report
            // restarts the 5-second window instead of letting an older clear stop recording early.
            cancelClearTask();
            recording = true;
            scheduleClear();
        }

        if (startTime > 0 && endTime > 0) { // js 分别先后报了滚动开始和滚动结束
            recording = false; // 停止记录帧耗时信息
            cancelClearTask(); // 停止延时清除缓存的任务
            // Must come after recording is set to false so that no new frames land in the map
            // between folding and clearing.
            recordFrameCostsInRange(startTime, endTime); // 计算区间内 java 侧的顿卡情况和耗时
            frameCostMap.clear(); // clear 之前统计的帧时间戳耗时
        }

        offsetTimeSum += offsetTime;
        offsetCount += 1;
    }

    /**
     * Starts buffering as soon as the page is marked, and the timed clear bounds the buffer if JS
     * never reports a scroll.
     */
    public void setWebpage(boolean isWebpage) {
        webpage = isWebpage;
        recording = true;
        scheduleClear();
    }

    public boolean webpage;
    public boolean webMixPage;

    @Override
    public void appendMetrics(JSONObject metricsJsonObject) throws JSONException {
        JSONArray metrics = new JSONArray();
        JSONObject tags = new JSONObject();
        tags.put("pageName", getPageName());
        JSONObject scrollMetricJson = ReportBuilder.buildMetric("mobile.fps.scroll.avg.v2.n",
                SamplerConstants.HITCH_RATIO_FORMAT.format(getHitchRatio()), tags, handler);
        metrics.put(scrollMetricJson);
        metricsJsonObject.put("metrics", metrics);
    }

    /**
     * Runs only while Metrics.enabled. The jank is actual minus expected time; longestJankNanos
     * starts at 0, so frames that finish within budget never raise it.
     */
    public final void accumulateFrameCost(long costNanos) {
        if (Metrics.enabled) {
            totalCostNanos += costNanos;
            totalNormalFrameCost += normalFrameCostNanos;
            sampleCount++;
            long jankNanos = costNanos - normalFrameCostNanos;
            if (jankNanos > longestJankNanos) {
                longestJankNanos = jankNanos;
            }
        }
    }

    @Override
    public boolean isValid() {
        boolean isValid = scrollHitchRatio >= 0;
        XLogger.debugArgs("RCF_F", "ScrollHitchEvent isValid: ", isValid);
        return isValid;
    }

    /**
     * Native path: each frame adds the current normalFrameCostNanos as expected time and costNanos
     * as actual time. Unlike the JS path, per-module stats here depend only on the scroll-hitch
     * switch.
     */
    @Override
    public void addFrameCost(long costNanos) {
        if (Metrics.enabled) {
            XLogger.debugArgs("RCF_F", "addFrameCost costTimeMills:", TimeUnit.MILLISECONDS.convert(costNanos, TimeUnit.NANOSECONDS), "normalFrameCostMills:", TimeUnit.MILLISECONDS.convert(normalFrameCostNanos, TimeUnit.NANOSECONDS));
        }

        this.scrollNormalFrameTime += this.normalFrameCostNanos;
        this.scrollWallTime += costNanos;

        frameCount++;
        // 计算每个模块的 wallTime 和 normalFrameTime
        if (MetricsConfig.getInstance().isScrollHitchEnabled(getPageName())) {
            String bizModuleKey = TextUtils.isEmpty(bizModule) ? DEFAULT_BIZ_MODULE : bizModule;
            XLogger.debugArgs("RCF_F", "native bizModule:", bizModuleKey, "costTimeNanos:", costNanos, "normalFrameCostNanos:", this.normalFrameCostNanos);
            if (bizStatsMap.containsKey(bizModuleKey)) {
                BizStats bizStats = bizStatsMap.get(bizModuleKey);
                bizStats.wallTime += costNanos;
                bizStats.normalFrameTime += this.normalFrameCostNanos;
            } else {
                bizStatsMap.put(bizModuleKey, new BizStats(costNanos, this.normalFrameCostNanos));
            }
        }
        accumulateFrameCost(costNanos);
    }

    public long totalCostNanos;
    /**
     * Held only through its getter and setter; nothing here computes it.
     */
    public long scrollDuration;
    public long scrollNormalFrameTime;
    public long totalNormalFrameCost;
    public int sampleCount;
    public long longestJankNanos;
    public String bizModule;

    @Override
    public void finishRecording() {
        super.finishRecording();

        XLogger.debugArgs("RCF_F", "finishRecording isWebpage:", webpage, "isWebMixPage:", webMixPage, ", scrollStartTime:", scrollStartTime, ", scrollEndTime:", scrollEndTime, ", scrollWallTime:", scrollWallTime, ", scrollNormalFrameTime:", scrollNormalFrameTime);

        if (webpage) {
            // js 报了开始时间没报结束时间，这时 scrollEndTime 为 0，需要手动计算当前 scrollWallTime
            if (scrollStartTime > 0 && scrollEndTime == 0) {
                XLogger.debugArgs("RCF_F", "scrollStartTime:", scrollStartTime, "scrollEndTime:", scrollEndTime);
                recordFrameCostsInRange(scrollStartTime, scrollEndTime);
            }

            if (webMixPage) {
                scrollNormalFrameTime += (long) ((1e9 / SamplerCenter.getInstance().getRefreshRate()) * bizFrameCount);
            } else {
                scrollNormalFrameTime = (long) (1e9 / SamplerCenter.getInstance().getRefreshRate() * frameCount);
            }
        }

        this.scrollHitchRatio = calculateHitchRatio(scrollWallTime, scrollNormalFrameTime);
        XLogger.debugArgs("RCF_F", "finishRecording scrollHitchRatio:", this.scrollHitchRatio, ", scrollWallTime:", scrollWallTime, ", scrollNormalFrameTime:", scrollNormalFrameTime);

        if (MetricsConfig.getInstance().isScrollHitchEnabled(getPageName())) {
            // 计算每个模块的 hitchRatio 数据
            for (BizStats bizStats : bizStatsMap.values()) {
                // Skipping modules with zero wall time keeps their ratio at 0 instead of NaN.
                if (bizStats != null && bizStats.wallTime > 0) {
                    bizStats.updateHitchRatio();
                }
            }
        }
    }

    @Override
    public Map<String, Object> getDetails() {
        Map<String, Object> details = super.getDetails();
        details.put("slowTimeRatio", slowTimeRatio);

        details.put("scrollHitchRatio", this.scrollHitchRatio);

        details.put("criticalSlowTimeRatio", criticalSlowTimeRatio);

        details.put("scrollWallTime", scrollWallTime);
        details.put("scrollNormalFrameTime", scrollNormalFrameTime);
        details.put("frameCountNew", frameCount);
        details.put("normalFrameCostNanos", normalFrameCostNanos);

        // frameMetricsCount comes from the superclass; the histogram is reported only once at
        // least one FrameMetrics callback has been counted.
        if (frameMetricsCount > 0) {
            putFrameMetricsAggregator(details);
        }

        // Converts the slowest frame into 60 Hz frame intervals beyond the first. For example, 50
        // ms gives 3 - 1 = 2, and anything under about 16.7 ms clamps to 0.
        double p = (maxFrameCostNanos / 1e9) / 0.016666666666666666 - 1;
        details.put("longestJankTime", Math.max(p, 0));

        // minFPS
        if (Double.compare(lastFrameTime, -1) > 0) {
            details.put("minFPS", lastFrameTime);
        } else {
            details.put("minFPS", getFps());
        }

        // fps
        details.put("fps", getFps());

        // fragmentName 和 customTags
        Activity activity = activityRef == null ? null : activityRef.get();
        if (activity != null) {
            String fragmentName = PageTagUtils.getPageName(activity);
            Map<String, Object> customTagsMap = PageTagUtils.getPageCustomTags(activity, "fps_scroll");
            if (fragmentName != null) {
                details.put("fragmentName", fragmentName);
            }
            if (customTagsMap != null && customTagsMap.size() > 0) {
                // Custom tags are merged after the built-in keys, so a tag with the same name
                // overwrites them.
                details.putAll(customTagsMap);
            }
        }

        // bizModuleStats
        if (MetricsConfig.getInstance().isScrollHitchEnabled(getPageName())) {
            try {
                JSONObject bizModuleStats = new JSONObject();
                for (Map.Entry<String, BizStats> entry : bizStatsMap.entrySet()) {
                    String key = entry.getKey();
                    BizStats bizStats = entry.getValue();
                    JSONObject bizModuleStat = new JSONObject();
                    bizModuleStat.put("scrollWallTime", bizStats.wallTime);
                    bizModuleStat.put("scrollNormalFrameTime", bizStats.normalFrameTime);
                    bizModuleStat.put("scrollHitchRatio", bizStats.hitchRatio);
                    bizModuleStats.put(key, bizModuleStat);
                }
                details.put("bizModuleScrollHitchRatio", bizModuleStats);
            } catch (JSONException e) {
                XLogger.errorCause("RCF_F", "append bizModuleScrollHitchRatio error", e);
            }
        }
        XLogger.debug("RCF_F", "getDetails: " + details);
        return details;
    }

    /**
     * Per-module accumulator; hitchRatio stays 0 until updateHitchRatio runs in finishRecording.
     */
    public static final class BizStats {
        public long wallTime;
        public long normalFrameTime;
        public double hitchRatio;

        public BizStats(long wallTime, long normalFrameTime) {
            this.wallTime = wallTime;
            this.normalFrameTime = normalFrameTime;
        }

        public void updateHitchRatio() {
            hitchRatio = calculateHitchRatio(wallTime, normalFrameTime);
        }
    }

    /**
     * Computed in float. For example, normal 2e9 over wall 2.5e9 gives 0.2, and a result below 0
     * clamps to 0. A wall time of 0 gives NaN when normal is 0, and 0 when normal is positive,
     * because the -Infinity is clamped.
     */
    public static double calculateHitchRatio(long scrollWallTime, long scrollNormalFrameTime) {
        return Math.max(0, (1.0f - scrollNormalFrameTime * 1.0f / scrollWallTime));
    }

    public long getTotalCostNanos() {
        return totalCostNanos;
    }

    public void setTotalCostNanos(long totalCostNanos) {
        this.totalCostNanos = totalCostNanos;
    }


    public long getTotalNormalFrameCost() {
        return totalNormalFrameCost;
    }

    public long getScrollDuration() {
        return scrollDuration;
    }

    public void setScrollDuration(long scrollDuration) {
        this.scrollDuration = scrollDuration;
    }

    public void setBizModule(String bizModule) {
        this.bizModule = bizModule;
    }

    public void setTotalNormalFrameCost(long totalNormalFrameCost) {
        this.totalNormalFrameCost = totalNormalFrameCost;
    }

    /**
     * Keyed by frame end time with cost in nanoseconds; written only while recording is on and
     * emptied by the fold in setJsScrollState or by the timed clear.
     */
    public ConcurrentHashMap<Long, Long> frameCostMap = new ConcurrentHashMap<>();
    public ScheduledExecutorService scheduler;
    public ScheduledFuture<?> clearTask;

    /**
     * After 5 seconds, drops buffered frames and stops recording, so an unfinished JS scroll
     * cannot grow the buffer without limit. The handle is kept in clearTask so that
     * cancelClearTask can stop it.
     */
    public final void scheduleClear() {
        clearTask = scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                frameCostMap.clear();
                recording = false;
            }
        }, 5L, TimeUnit.SECONDS);
    }

    @Override
    public double getHitchRatio() {
        return scrollHitchRatio;
    }

    @Override
    public String getMetricName() {
        return "mobile.fps.scroll.avg.v2.n";
    }

    public long averageOffsetTime() {
        // Uses integer division, so a sum of 10 over 3 calls gives 3. It returns -1 when no calls
        // were made or when the sum is not positive.
        return offsetTimeSum > 0 && offsetCount > 0 ? offsetTimeSum / offsetCount : -1; // 默认值为 -1
    }
}
