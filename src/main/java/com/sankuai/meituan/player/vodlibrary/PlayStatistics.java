/*
 * Collects playback quality metrics for one VodPlayer and sends them to LiveQosFacade. Player
 * callbacks (onPlayEvent, onNetStatus, seek, pause and resume hooks) update timing and counter
 * fields on the caller's thread. Each report is queued on the shared single-thread STAT_EXECUTOR,
 * which builds a performance map of floats and a business map of strings and attaches a
 * LiveStatistic model. Because the report tasks read fields when they run rather than when they
 * are queued, the order of submissions decides which trace ID, encode type, CDN type and
 * resolution a report carries. reportPlayEndEvent opens a segment and finishPlaySegment closes it,
 * reporting durations and counts before resetPlayState clears the per-segment state.
 */
package com.sankuai.meituan.player.vodlibrary;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.meituan.uuid.GetUUID;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.mtliveqos.LiveQosFacade;
import com.sankuai.meituan.mtliveqos.common.QosTypes;
import com.sankuai.meituan.mtliveqos.statistic.LiveStatistic;
import com.sankuai.meituan.mtliveqos.utils.CpuUsageUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executor;

/**
 * One instance is bound to the single VodPlayer passed to the constructor, and it queries that
 * player for its type, position and duration when it builds reports.
 */
public class PlayStatistics {

    public static final String TAG = "MTVodPlayerStatistic";

    // 上报字段 key
    public static final String VIDEO_WIDTH_KEY = "MTLIVE_VIDEO_WIDTH";
    public static final String VIDEO_HEIGHT_KEY = "MTLIVE_VIDEO_HEIGHT";
    public static final String RIVERRUN_ENGINE_READY_KEY = "MTLIVE_RIVERRUN_ENGINE_READY";
    public static final String VIDEO_PLAY_SOURCE_KEY = "MTLIVE_VIDEO_PLAY_SOURCE";
    public static final String LIVE_DURATION_KEY = "MTLIVE_LIVE_DURATION";
    public static final String FIRST_VIDEO_FRAME_KEY = "MTLIVE_FIRST_VIDEO_FRAME";
    public static final String VIDEO_H265_SUPPORT_KEY = "MTLIVE_VIDEO_H265_SUPPORT";
    public static final String CPU_APP_KEY = "MTLIVE_CPU_APP";
    public static final String FPS_KEY = "MTLIVE_FPS";
    public static final String VIDEO_BITRATE_KEY = "MTLIVE_VIDEO_BITRATE";
    public static final String AUDIO_BITRATE_KEY = "MTLIVE_AUDIO_BITRATE";
    public static final String ABTEST_KEY_KEY = "MTLIVE_ABTEST_KEY";
    public static final String ABTEST_VALUE_KEY = "MTLIVE_ABTEST_VALUE";
    public static final String ENTER_FIRST_FRAME_KEY = "MTLIVE_VIDEO_ENTER_FIRST_FRAME";
    public static final String START_PLAY_COST_KEY = "MTLIVE_VIDEO_START_PLAY_COST";
    public static final String START_PLAY_COST_LEVEL_KEY = "MTLIVE_VIDEO_START_PLAY_COST_LEVEL";
    public static final String NOT_PLAY_COST_LEVEL_KEY = "MTLIVE_VIDEO_NOT_PLAY_COST_LEVEL";
    public static final String LOOP_PLAY_COST_KEY = "MTLIVE_VIDEO_LOOP_PLAY_COST";
    public static final String PLAY_FROZEN_COUNT_KEY = "MTLIVE_VIDEO_PLAY_FROZEN_COUNT";
    public static final String IS_FIRST_FROZEN_KEY = "MTLIVE_VIDEO_PLAY_IS_FIRST_FROZEN";
    public static final String FROZEN_DURATION_KEY = "MTLIVE_VIDEO_PLAY_FROZEN_DURATION";
    public static final String OUT_OF_KEY = "MTLIVE_VIDEO_OUT_OF";
    public static final String OUT_OF_DIFF_TIME_KEY = "MTLIVE_VIDEO_OUT_OF_DIFF_TIME";
    public static final String OUT_OF_IS_FIRST_KEY = "MTLIVE_VIDEO_OUT_OF_IS_FIRST";
    public static final String PLAY_TOTAL_COUNT_KEY = "MTLIVE_VIDEO_PLAY_TOTAL_COUNT";
    public static final String PLAY_FAILED_COUNT_KEY = "MTLIVE_VIDEO_PLAY_FAILED_COUNT";
    public static final String RECONNECT_FAILED_COUNT_KEY = "MTLIVE_VIDEO_PLAY_FAILED_COUNT";
    public static final String IS_FIRST_RECONNECT_KEY = "MTLIVE_VIDEO_PLAY_IS_FIRST_RECONNECT";
    public static final String PLAY_FAILED_ERROR_CODE_KEY = "MTLIVE_VIDEO_PLAY_FAILED_ERROR_CODE";
    public static final String PLAY_DURATION_KEY = "MTLIVE_VIDEO_PLAY_DURATION";
    public static final String PLAY_COUNT_KEY = "MTLIVE_VIDEO_PLAY_COUNT";
    public static final String PAGE_NAME_KEY = "MTLIVE_PAGE_NAME";
    public static final String TRACE_ID_KEY = "MTLIVE_TRACE_ID";
    public static final String PLAYER_TYPE_KEY = "MTLIVE_VIDEO_PLAYER_TYPE";
    public static final String VIDEO_FORM_KEY = "MTLIVE_VIDEO_FORM";
    public static final String BUSINESS_PAGE_KEY = "MTLIVE_BUSINESS_PAGE";
    public static final String ENCODE_TYPE_KEY = "MTLIVE_VIDEO_ENCODE_TYPE";

    // 视频形态
    public static final String VIDEO_FORM_LIST = "LIST";
    public static final String VIDEO_FORM_MRN = "MRN";

    // 编码类型
    public static final String ENCODE_H264 = "H264";
    public static final String ENCODE_H265 = "H265";

    // 通用字段
    public volatile String traceTag;

    // 通用字段
    public volatile String videoForm;
    public String businessPage;
    /**
     * Written on STAT_EXECUTOR by setEncodeType, so a report queued after a setPlayUrl call sees
     * the new value, while code on the calling thread may still read the old one for a while.
     */
    public volatile String encodeType = "UNKNOWN";
    public volatile String playerType;
    /**
     * Assigned only inside the refreshTraceId task, so it stays null until the executor has run
     * the task queued by the constructor.
     */
    public volatile String traceId;
    public String pageName;
    public int videoWidth;
    public int videoHeight;

    // 播放开始、准备、首帧、暂停等时间
    public boolean isColdPlay;
    /**
     * True between the first-frame event and a loop restart or reset; freeze events (2007) are
     * counted only while it is true.
     */
    public boolean isPlaying;
    public long startPlayTime;
    public long prepareStartTime;
    public long firstScreenTime;
    public long pauseStartTime;
    /**
     * Sum of closed pause intervals in the current segment, subtracted from wall-clock time in
     * finishPlaySegment.
     */
    public long pausedDuration;
    /**
     * When positive, finishPlaySegment uses this instead of the current time as the segment end
     * for pause, seek and play-time arithmetic.
     */
    public long endTimeOverride;

    /**
     * Start of the open freeze interval; it is meaningful only while isLoading is true, and event
     * 2014 or finishPlaySegment closes it.
     */
    public long loadStartTime;
    public long loadTotalTime;
    public boolean isBuffering;
    public boolean isLoading;
    public long bufferStartTime;

    /**
     * True until the first reportPlayEndEvent, so that first call keeps the trace ID the
     * constructor generated and each later call generates a new one.
     */
    public boolean needInitReport = true;
    /**
     * Starts true so the first reportPlayEndEvent has no earlier segment to close;
     * finishPlaySegment sets it back to true.
     */
    public boolean isStopped = true;

    public boolean isSeeking;
    public long seekStartTime;
    public long seekDuration;
    public long lastSeekCost;

    public int playCount = 0;
    public int sessionIndex = 1;
    /**
     * Field initializers run in declaration order, so this counter and reconnectCount both start
     * at 1, the value toYesNo maps to YES for the first occurrence.
     */
    public int bufferingCount = sessionIndex;
    public int reconnectCount = sessionIndex;

    /**
     * -1 marks a metric not yet received; onNetStatus also writes -1 for any key missing from the
     * status bundle.
     */
    public float audioBitrate = -1f;
    public float videoBitrate = -1f;
    public float bitrate = -1f;
    public float netSpeed = -1f;
    public float avDiff = -1f;
    public float fps = -1f;

    // ABTest 相关
    public String abTestKey;
    public String abTestValue;

    /**
     * Static, so the H265 support report is sent once per process across all instances, not once
     * per player.
     */
    public static boolean h265Reported;

    public long createTime;

    public Context appContext;

    public VodPlayer player;

    // 设备 deviceId
    public static String deviceUuid;

    // 上报事件类型
    public static final int PLAY_START_EVENT_CODE = 20001;
    /**
     * Combined with EVENT_VERSION, the player type and EVENT_TYPE_SUFFIX into a numeric event code
     * by reportPlayEndEvent.
     */
    public static final int PLAY_END_EVENT_CODE = 20002;
    // 事件类型后缀
    public static final int EVENT_TYPE_SUFFIX = 4;
    public static final int EVENT_VERSION = 1;

    /**
     * Static and single-threaded, so tasks from every instance run one at a time in submission
     * order; the field updates queued by setEncodeType, setCdnTypeFromUrl and refreshTraceId take
     * effect before any report queued after them.
     */
    public static final Executor STAT_EXECUTOR = Jarvis.newSingleThreadExecutor("mtvod_stat");
    public String cdnType = "UNKNOWN";

    /**
     * Keeps the application context rather than the passed one, reads the page name from the
     * Activity reachable through the context, and queues the first trace ID. deviceUuid is static,
     * so each new instance overwrites it for all others.
     */
    public PlayStatistics(Context context, VodPlayer player, String businessPage) {
        appContext = context.getApplicationContext();
        this.player = player;
        createTime = System.currentTimeMillis();
        this.businessPage = businessPage;
        deviceUuid = GetUUID.getInstance().getUUID(context);
        pageName = getPageName(findActivity(context));
        Pair<String, String> keyValue = ProviderConfig.getProviderConfig();
        abTestKey = keyValue.first;
        abTestValue = keyValue.second;
        refreshTraceId();
    }

    /**
     * Only Long, Integer, Float and Double are converted; any other type, including null, Short or
     * a numeric String, yields defaultFloat. Large longs lose precision as float, for example a
     * millisecond timestamp.
     */
    public final float toFloatValue(Object value, float defaultFloat) {
        if (value instanceof Long) {
            return (Long) value;
        } else if (value instanceof Integer) {
            return (Integer) value;
        } else if (value instanceof Float) {
            return (float) value;
        } else if (value instanceof Double) {
            return (float) ((double) value);
        }
        return defaultFloat;
    }

    /**
     * 异步上报进入首帧时间
     *
     * @param value
     * @param abrResult
     */
    public void reportEnterFirstFrameDuration(final float value, final String abrResult) {
        new StringBuilder().append("reportEnterFirstFrameDuration: ").append(value);
        // The value is captured now, but the performance and business maps are built when the task
        // runs, so they reflect the fields at that later moment.
        STAT_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Float> params = getPerformanceInfo();
                params.put(ENTER_FIRST_FRAME_KEY, value);
                LiveStatistic model = createStatisticModel(abrResult);
                Map<String, String> getBusinessInfo = getBusinessInfo();
                // Both level schemes are attached for the same value; for 150 the result is
                // From100To200ms and 100ms.
                getBusinessInfo.put(START_PLAY_COST_LEVEL_KEY, getFirstFrameLevel(value));
                getBusinessInfo.put(NOT_PLAY_COST_LEVEL_KEY, getStartPlayLevel(value));
                new StringBuilder().append("reportEnterFirstFrameDuration: tag = ").append(getBusinessInfo.toString());
                LiveQosFacade.reportMetrics(appContext, model, params, getBusinessInfo);
            }
        });
    }

    /**
     * 设置扩展信息，需要上报时将数值和字符串字段一起异步上报
     */
    public void setExtensionInfo(final Map<String, Object> info) {
        new StringBuilder().append("setExtensionInfo: ").append(info == null ? "null" : info.toString());
        if (info == null) {
            return;
        }
        // Read synchronously, before the early return, so a cold-play flag takes effect even when
        // no report is requested.
        Object isColdPlay = info.get("isColdPlay");
        if (isColdPlay instanceof Boolean) {
            this.isColdPlay = (boolean) isColdPlay;
        }
        Object needReportTag = info.get("MTLIVE_NEED_REPORT");
        // A missing or non-Boolean flag counts as false, and the method then records isColdPlay
        // and sends nothing.
        boolean needReport = needReportTag instanceof Boolean ? (boolean) needReportTag : false;
        if (!needReport) {
            return;
        }
        // The caller's map is iterated later on the executor thread, so it must not be changed
        // after the call.
        STAT_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Float> performance = getPerformanceInfo();
                Map<String, String> business = getBusinessInfo();
                // The MTLIVE_NEED_REPORT flag is a Boolean, so this loop skips it along with every
                // other non-number, non-string value.
                for (Map.Entry<String, Object> entry : info.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    if (key == null || value == null) {
                        continue;
                    }
                    // Numbers go into both maps: as a float for metrics and as their exact string,
                    // so an int event code keeps all its digits in the business map.
                    if (isNumber(value)) {
                        performance.put(key, toFloatValue(value, -1f));
                        business.put(key, String.valueOf(value));
                    } else if (value instanceof String) {
                        try {
                            // 其他 String 类型
                            String str = (String) value;
                            business.put(entry.getKey(), str);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The model's URL comes from traceTag as it is when the task runs; an empty or
                // null value makes createStatisticModel fall back to that same field.
                LiveStatistic model = createStatisticModel(traceTag);
                LiveQosFacade.reportMetrics(appContext, model, performance, business);
            }
        });
    }

    /**
     * 异步上报首帧时间
     *
     * @param value
     * @param abrResult
     */
    public void reportFirstFrameDuration(final float value, final String abrResult) {
        new StringBuilder().append("reportFirstFrameDuration: ").append(value);
        STAT_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Float> params = getPerformanceInfo();
                params.put(FIRST_VIDEO_FRAME_KEY, value);
                LiveStatistic model = createStatisticModel(abrResult);
                LiveQosFacade.reportMetrics(appContext, model, params, getBusinessInfo());
            }
        });
    }

    /**
     * 异步上报是否命中播放缓存
     *
     * @param value
     */
    public void reportHashPlayCache(final boolean value, final String abrResult) {
        new StringBuilder().append("reportHashPlayCache: ").append(value);
        STAT_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Float> params = getPerformanceInfo();
                // Encodes the cache hit as 2 and a miss as 1.
                params.put(VIDEO_PLAY_SOURCE_KEY, value ? 2f : 1f);
                LiveStatistic model = createStatisticModel(abrResult);
                LiveQosFacade.reportMetrics(appContext, model, params, getBusinessInfo());
            }
        });
    }

    /**
     * 异步上报循环播放耗时
     *
     * @param value
     * @param abrResult
     */
    public void reportLoopPlayCost(final float value, final String abrResult) {
        new StringBuilder().append("reportFirstFrameDuration: ").append(value);
        STAT_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Float> params = getPerformanceInfo();
                params.put(LOOP_PLAY_COST_KEY, value);
                LiveStatistic model = createStatisticModel(abrResult);
                new StringBuilder().append("reportFirstFrameDuration: ").append(getBusinessInfo().toString());
                LiveQosFacade.reportMetrics(appContext, model, params, getBusinessInfo());
            }
        });
    }

    /**
     * 异步上报起播耗时，分级上报
     *
     * @param value
     * @param abrResult
     */
    public void reportStartPlayCostWithLevel(final float value, final String abrResult) {
        new StringBuilder().append("reportFirstFrameDuration: ").append(value);
        STAT_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Float> params = getPerformanceInfo();
                // Same payload shape as reportEnterFirstFrameDuration but under
                // START_PLAY_COST_KEY; onPlayEvent picks one of the two by isColdPlay.
                params.put(START_PLAY_COST_KEY, value);
                LiveStatistic model = createStatisticModel(abrResult);
                Map<String, String> getBusinessInfo = getBusinessInfo();
                getBusinessInfo.put(START_PLAY_COST_LEVEL_KEY, getFirstFrameLevel(value));
                getBusinessInfo.put(NOT_PLAY_COST_LEVEL_KEY, getStartPlayLevel(value));
                new StringBuilder().append("reportFirstFrameDuration: ").append(getBusinessInfo.toString());
                LiveQosFacade.reportMetrics(appContext, model, params, getBusinessInfo);
            }
        });
    }

    /**
     * 播放准备打点事件，事件码由事件类型、版本、播放器类型和后缀拼接而成
     */
    public void reportPlayPrepareEvent() {
        // Builds a prepare event code from PLAY_START_EVENT_CODE and hands it to setExtensionInfo,
        // which queues the report because MTLIVE_NEED_REPORT is true.
        Map<String, Object> extensionInfo = new HashMap<>();
        // 需要上报
        extensionInfo.put("MTLIVE_NEED_REPORT", true);
        // 本地时间戳
        extensionInfo.put("MTLIVE_LOCAL_VOD_TIMESTAMP", System.currentTimeMillis());
        // 事件码格式为 %06d%02d%02d%01d
        extensionInfo.put("MTLIVE_VOD_EVENT", Integer.parseInt(String.format(Locale.US, "%06d%02d%02d%01d", PLAY_START_EVENT_CODE, EVENT_VERSION, player.getPlayerType(), EVENT_TYPE_SUFFIX)));
        // For player type 2 the format gives "020001" + "01" + "02" + "4" = "02000101024", parsed
        // as 2000101024. The result fits an int only while the player type has at most two digits.
        setExtensionInfo(extensionInfo);
    }


    /**
     * 记录网络状态中的播放统计信息
     *
     * @param player
     * @param param
     */
    public void onNetStatus(VodPlayer player, Bundle param) {
        String.format("[NET_STATUS] player:%s   param:%s", player.toString(), param.toString());
        try {
            // Every metric is overwritten on each call, so a key absent from this bundle resets
            // its field to -1 rather than keeping the last value.
            this.avDiff = toFloatValue(param.get("AVDIFF"),
                    -1f);
            this.fps = toFloatValue(param.get("VIDEO_FPS"), -1f);
            this.videoBitrate = toFloatValue(param.get("VIDEO_BITRATE"), -1f);
            this.bitrate = toFloatValue(param.get("BITRATE"), -1f);
            this.audioBitrate = toFloatValue(param.get("AUDIO_BITRATE"), -1f);
            this.netSpeed = toFloatValue(param.get("NET_SPEED"), -1f);
            // Width and height go through float and are truncated to int; a missing key leaves
            // them at -1.
            this.videoWidth = (int) toFloatValue(param.get("VIDEO_WIDTH"),
                    -1f);
            this.videoHeight = (int) toFloatValue(param.get("VIDEO_HEIGHT"),
                    -1f);
            // Any exception while reading the bundle is swallowed, keeping whatever fields were
            // already assigned before it.
            this.playerType = (toPlayerType(player.getPlayerType()).getTypeName());
        } catch (Throwable t) {
        }
    }

    /**
     * 聚合结算并上报当前播放段
     */
    public void finishPlaySegment() {
        // The segment end used for pause, seek and adjusted-duration arithmetic.
        long now = System.currentTimeMillis();
        if (endTimeOverride > 0L) {
            now = endTimeOverride;
        }
        // Marked stopped before reporting so a later reportPlayEndEvent does not close this
        // segment again.
        isStopped = true;

        // An open freeze is closed here with the same rule as event 2014, so it is reported even
        // when playback ends mid-freeze.
        if (isLoading && isPlaying && !isSeeking) {
            reportVideoFrozenDuration(System.currentTimeMillis() - loadStartTime, traceTag);
            isLoading = false;
            loadTotalTime = loadTotalTime + System.currentTimeMillis() - loadStartTime;
            new StringBuilder().append("lp_load: ").append(loadStartTime).append(":").append(System.currentTimeMillis()).append("==").append(loadTotalTime);
        }

        // Counts finished loops plus the position in the current pass: duration 10000, position
        // 3000 and playCount 2 give 23000.
        int totalPlayDuration = player.getCurrentPosition() + playCount * player.getDuration();

        // A pause still open at the end counts up to now; for example, a pause starting at 20000
        // with now at 30000 adds 10000.
        if (pauseStartTime > 0) {
            pausedDuration += now - pauseStartTime;
            pauseStartTime = 0;
        }

        // Same handling for a seek that never saw its end event 2019.
        if (seekStartTime > 0) {
            seekDuration += now - seekStartTime;
            lastSeekCost = now - seekStartTime;
            seekStartTime = 0;
        }

        // 去掉暂停和拖动耗时后的播放时长
        int adjustedPlayDuration = prepareStartTime > 0 ?
                (int) (now - prepareStartTime - pausedDuration - seekDuration) : 0;
        // Example: prepare at 0, now 30000, paused 5000, seek 2000 gives 23000; with no
        // prepareStartTime the adjusted value is 0. Nothing is sent when both values are zero or
        // negative.
        if (totalPlayDuration > 0 || adjustedPlayDuration > 0) {
            reportPlayDuration(adjustedPlayDuration, totalPlayDuration, traceTag);
        }
        // playCount counts only loop restarts (event 6001), so the first pass is added here.
        int currentPlayCount = playCount + 1;
        reportPlayCount(currentPlayCount, traceTag);
        // 上报后重置播放状态
        resetPlayState();
    }

    /**
     * 处理播放事件并上报对应统计
     *
     * @param player
     * @param event
     * @param param
     */
    public void onPlayEvent(VodPlayer player, int event, Bundle param) {
        String content = "";
        // Event 2005 is left out of this formatted message; every event still goes through the
        // branches below.
        if (event != 2005) {
            String.format("[PLAY_EVENT] player:%s event: %d-%s  param:%s", player.toString(), event, content, param.toString());
        }
        if (event < 0) {
            // 播放失败，上报错误码和错误次数
            reportPlayErrorCount(event, traceTag);
        } else if (event == 2003) {
            // Measured from prepareStartTime, which reportPlayEndEvent sets, so that call must
            // come first for the cost to be a real interval.
            long costTime = System.currentTimeMillis() - prepareStartTime;
            // Only the first first-frame after setExtensionInfo sets isColdPlay goes to the
            // enter-first-frame metric; later ones use the leveled start cost.
            if (isColdPlay) {
                isColdPlay = false;
                // 上报进入页面起播耗时【首帧】
                reportEnterFirstFrameDuration(costTime, traceTag);
            } else {
                // 上报起播耗时【首帧】，分级
                reportStartPlayCostWithLevel(costTime, traceTag);
            }
            // 记录首屏时间
            isPlaying = true;
            // Kept for getDebugInfo, which shows it with an ms suffix.
            firstScreenTime = costTime;

        } else if (event == 6001) {

            // 循环播放开始
            isPlaying = false;
            // A loop restart marks buffering and clears isPlaying, so freeze events until event
            // 2004 are not counted as freezes.
            isBuffering = true;
            bufferStartTime = System.currentTimeMillis();
            // Raises the loop count that finishPlaySegment multiplies by the player duration.
            playCount++;

        } else if (event == 2006) {
            // A pause already open is overwritten here instead of being added to pausedDuration.
            pauseStartTime = System.currentTimeMillis();
        } else if (event == 2103) {

            // The counter starts at 1, so the first report is tagged as the first reconnect;
            // resetPlayState sets it back to 1.
            reportPlayFailed(reconnectCount, 0, traceTag);
            reconnectCount++;
        } else if (event == 2007) {

            // Freezes during a seek or before the first frame are ignored.
            if (!isPlaying || isSeeking) {
                return;
            }
            isLoading = true;
            loadStartTime = System.currentTimeMillis();
            // Reports the running count before incrementing it, so the first freeze in a segment
            // is sent with count 1 and IS_FIRST_FROZEN set to YES.
            reportVideoFrozenCount(bufferingCount, traceTag);
            bufferingCount++;

        } else if (event == 2009) {

            try {
                // Expects a "WIDTHxHEIGHT" message, so "1280x720" yields 1280 and 720; a missing
                // part or a non-number throws, the exception is swallowed and the previous size
                // stays.
                String video_params = param.getString("EVT_MSG");
                if (video_params != null) {
                    String[] split = video_params.split("x");
                    int video_w = Integer.parseInt(split[0]);
                    int video_h = Integer.parseInt(split[1]);
                    this.videoWidth = video_w;
                    this.videoHeight = video_h;
                }
            } catch (Throwable t) {

            }
        } else if (event == 2004) {

            // 循环后重新开始播放，上报循环耗时
            if (isBuffering) {
                // The loop cost runs from the 6001 event to this one; without a preceding 6001,
                // isBuffering is false and nothing is reported.
                isBuffering = false;
                isPlaying = true;
                reportLoopPlayCost(System.currentTimeMillis() - bufferStartTime, traceTag);
            }
        } else if (event == 2014) {
            // Closes the freeze opened by event 2007 under the same guard, so a freeze is reported
            // once.
            if (isLoading && isPlaying && !isSeeking) {
                long loadTime = System.currentTimeMillis() - loadStartTime;
                reportVideoFrozenDuration(loadTime, traceTag);
                // Writes the measured freeze time back into the caller's Bundle under EVT_PARAM1.
                param.putLong("EVT_PARAM1", loadTime);
                isLoading = false;
                loadTotalTime = loadTotalTime + System.currentTimeMillis() - loadStartTime;
            }
        } else if (event == 2019) {
            // seek结束
            if (seekStartTime > 0) {
                // Ignored unless onSeekStart recorded a start; the last seek's cost is kept for
                // getDebugInfo.
                isSeeking = false;
                seekDuration += System.currentTimeMillis() - seekStartTime;
                lastSeekCost = System.currentTimeMillis() - seekStartTime;
                seekStartTime = 0;
            }

        }
    }

    /**
     * 记录暂停开始时间
     */
    public synchronized void markPauseStart() {
        // A later onPlayResume or finishPlaySegment folds the interval from this time into
        // pausedDuration.
        pauseStartTime = System.currentTimeMillis();
    }

    /**
     * 同步恢复播放
     */
    public synchronized void onPlayResume() {
        // With no recorded pause start, nothing is added.
        if (pauseStartTime > 0) {
            pausedDuration += System.currentTimeMillis() - pauseStartTime;
            pauseStartTime = 0;
        }
        // Resuming a player that never started a segment opens one, using the current traceTag as
        // its URL, when a traceTag is set.
        if (prepareStartTime <= 0 && traceTag != null) {
            reportPlayEndEvent(traceTag);
        }
    }

    /**
     * 同步进度拖动
     */
    public void onSeekStart() {
        // Sets the flag that makes freeze events and freeze closing skip while a seek is in
        // progress.
        isSeeking = true;
        seekStartTime = System.currentTimeMillis();
    }

    /**
     * 结算上一段播放并开始统计新的播放
     *
     * @param playUrl
     */
    public void reportPlayEndEvent(String playUrl) {
        // Closes the running segment first, so its duration and count reports are queued before
        // anything for the new URL.
        if (!isStopped) {
            finishPlaySegment();
        }
        // The refresh task is queued after the previous segment's reports, so those still carry
        // the old trace ID while the new segment's reports get the new one.
        if (!needInitReport) {
            refreshTraceId();
        }
        needInitReport = false;
        // traceTag changes at once, but the encode and CDN updates are queued behind the reset
        // task from finishPlaySegment, so the new URL's values are not cleared by that reset.
        setPlayUrl(playUrl);
        // Start point for the first-frame cost in onPlayEvent and for the adjusted duration in
        // finishPlaySegment.
        prepareStartTime = System.currentTimeMillis();
        isStopped = false;
        // Queued after the trace ID, encode and CDN tasks, so the total-count report already
        // carries the new segment's values.
        reportPlayTotalCount(traceTag);


        Map<String, Object> extensionInfo = new HashMap<>();
        // 需要上报
        extensionInfo.put("MTLIVE_NEED_REPORT", true);
        // 本地时间戳
        extensionInfo.put("MTLIVE_LOCAL_VOD_TIMESTAMP", System.currentTimeMillis());
        // 事件码格式为 %06d%02d%02d%01d
        extensionInfo.put("MTLIVE_VOD_EVENT", Integer.parseInt(String.format(Locale.US, "%06d%02d%02d%01d", PLAY_END_EVENT_CODE, EVENT_VERSION, player.getPlayerType(), EVENT_TYPE_SUFFIX)));

        // Event code built as in reportPlayPrepareEvent but from PLAY_END_EVENT_CODE; for player
        // type 2 it is 2000201024.
        setExtensionInfo(extensionInfo);
    }

    /**
     * 上报播放次数
     */
    public void reportPlayCount(final int count, final String abrResult) {
        new StringBuilder().append("reportPlayCount: ").append(count);
        STAT_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Float> params = getPerformanceInfo();
                // The model's resolution and the business fields are read when the task runs; it
                // is queued before resetPlayState's clearing task, so they still describe the
                // ending segment.
                params.put(PLAY_COUNT_KEY, (float) count);
                LiveStatistic model = createStatisticModel(abrResult);
                LiveQosFacade.reportMetrics(appContext, model, params, getBusinessInfo());
            }
        });
    }

    /**
     * 上报播放时长 old 聚合在一起的值
     */
    public void reportPlayDuration(final int step, final int old, final String abrResult) {
        new StringBuilder().append("reportPlayDuration: ").append(step);
        STAT_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Float> params = getPerformanceInfo();
                // The adjusted duration goes under the plain key and the loop-based total under
                // the _OLD suffix.
                params.put(PLAY_DURATION_KEY, (float) step);
                // 聚合在一起的值
                params.put(PLAY_DURATION_KEY + "_OLD", (float) old);
                LiveStatistic model = createStatisticModel(abrResult);
                LiveQosFacade.reportMetrics(appContext, model, params, getBusinessInfo());
            }
        });
    }


    /**
     * 上报播放错误次数
     *
     * @param code
     * @param abrResult
     */
    public void reportPlayErrorCount(final int code, final String abrResult) {
        new StringBuilder().append("reportPlayErrorCount: ").append(code);
        STAT_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Float> params = getPerformanceInfo();
                // Sends a count of 1 per error so the metric can be summed; the negative event
                // value is sent as the code.
                params.put(PLAY_FAILED_COUNT_KEY, 1f);
                params.put(PLAY_FAILED_ERROR_CODE_KEY, (float) code);
                LiveStatistic model = createStatisticModel(abrResult);
                LiveQosFacade.reportMetrics(appContext, model, params, getBusinessInfo());
            }
        });
    }

    /**
     * 上报起播耗时，不分级
     */
    public void reportStartPlayCost(final String abrResult) {
        // Zero means no start time is armed, and the method reports nothing.
        if (startPlayTime == 0) {
            return;
        }
        final long cost = System.currentTimeMillis() - startPlayTime;
        // Cleared before queuing, so a second call without a new start time is a no-op.
        startPlayTime = 0;
        new StringBuilder().append("reportStartPlayCost: ").append(cost);
        STAT_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Float> params = getPerformanceInfo();
                params.put(START_PLAY_COST_KEY, (float) cost);
                LiveStatistic model = createStatisticModel(abrResult);
                LiveQosFacade.reportMetrics(appContext, model, params, getBusinessInfo());
            }
        });
    }

    /**
     * 是否支持H265，进程内只上报一次
     *
     * @param isSupport
     */
    public void reportSupportH265(final boolean isSupport) {
        // The flag is set on the calling thread before the report is queued, so only the first
        // call in the process sends a report.
        if (h265Reported) {
            return;
        }
        h265Reported = true;
        new StringBuilder().append("reportSupportH265: isSupport = ").append(isSupport);
        STAT_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Float> params = getPerformanceInfo();
                params.put(VIDEO_H265_SUPPORT_KEY, isSupport ? 1f : 0f);
                LiveStatistic model = createStatisticModel(null);
                LiveQosFacade.reportMetrics(appContext, model, params, getBusinessInfo());
            }
        });
    }

    /**
     * 上报视频卡顿次数
     */
    public void reportVideoFrozenCount(final int count, final String abrResult) {
        new StringBuilder().append("reportVideoFrozenCount: ").append(count);
        STAT_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Float> params = getPerformanceInfo();
                params.put(PLAY_FROZEN_COUNT_KEY, (float) count);
                LiveStatistic model = createStatisticModel(abrResult);
                Map<String, String> businessInfo = getBusinessInfo();
                // YES only for count 1, the first freeze of a segment.
                businessInfo.put(IS_FIRST_FROZEN_KEY, toYesNo(count));
                new StringBuilder().append("reportVideoFrozenCount: tag").append(businessInfo.toString());
                LiveQosFacade.reportMetrics(appContext, model, params, businessInfo);
            }
        });
    }

    /**
     * 上报视频卡顿时长
     */
    public void reportVideoFrozenDuration(final float value, final String abrResult) {
        new StringBuilder().append("reportVideoFrozenDuration: ").append(value);
        STAT_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Float> params = getPerformanceInfo();
                params.put(FROZEN_DURATION_KEY, value);
                LiveStatistic model = createStatisticModel(abrResult);
                LiveQosFacade.reportMetrics(appContext, model, params, getBusinessInfo());
            }
        });
    }

    public void resetPlayState() {
        // The part cleared here is read or written on the calling thread, so it resets at once.
        isPlaying = false;
        isColdPlay = false;
        isLoading = false;
        firstScreenTime = 0;
        bufferStartTime = 0;
        pauseStartTime = 0;
        pausedDuration = 0;
        endTimeOverride = 0;
        loadStartTime = 0;
        loadTotalTime = 0;
        isBuffering = false;
        isSeeking = false;
        seekDuration = 0;
        lastSeekCost = 0;
        seekStartTime = 0;

        // Counters go back to their starting values: 0 loops and 1 for the next reconnect and
        // freeze report.
        playCount = 0;
        reconnectCount = 1;
        bufferingCount = 1;

        // Metrics read by report tasks are reset on the executor, so reports queued earlier, such
        // as those from finishPlaySegment, still see the old values.
        STAT_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                videoHeight = 0;
                videoWidth = 0;
                fps = -1f;
                videoBitrate = -1f;
                audioBitrate = -1f;
                netSpeed = -1f;
                bitrate = -1f;

                cdnType = "UNKNOWN";
            }
        });
    }

    public void setPlayUrl(final String url) {
        this.traceTag = url;
        // A case-sensitive substring test: any URL without "_h265" is treated as H264. A null URL
        // throws here.
        if (url.contains("_h265")) {
            setEncodeType(ENCODE_H265);
        } else {
            setEncodeType(ENCODE_H264);
        }
        // The CDN type is matched by host substring on the executor; a URL with no known host
        // leaves the previous value, which is UNKNOWN after a reset.
        setCdnTypeFromUrl(url);
    }

    public final String generateTraceId() {
        long currentTime = System.currentTimeMillis();
        Random random = new Random();
        int num = random.nextInt(10000);
        // Produces vod_, the device UUID, businessPage, the current millis and a random number
        // from 0 to 9999, joined by underscores.
        return "vod_" + deviceUuid + "_" + businessPage + "_" + currentTime + "_" + num;
    }

    public final Activity findActivity(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        // Unwraps only one ContextWrapper level; an Activity nested deeper is not found and null
        // is returned.
        if (context instanceof ContextWrapper) {
            Context baseContext = ((ContextWrapper) context).getBaseContext();
            if (baseContext instanceof Activity) {
                return (Activity) baseContext;
            }
        }
        return null;
    }

    public Map<String, Object> getCommonInfo() {
        Map<String, Object> params = new HashMap<>();
        // Reads the current fields directly; the -1 sentinels appear as they are.
        params.put("COMMON_INFO_BITRATE", this.bitrate);
        params.put("COMMON_INFO_RESOLUTION", this.videoWidth + "x" + this.videoHeight);
        params.put("COMMON_INFO_FPS", this.fps);
        params.put("COMMON_INFO_DECODER_TYPE", "unknown");
        return params;
    }

    /**
     * 创建模型
     */
    public final LiveStatistic createStatisticModel(String abrResult) {
        LiveStatistic model = new LiveStatistic();
        model.businessType = QosTypes.BusinessType.VOD;
        model.playerType = toPlayerType(player.getPlayerType());
        model.timestamp = System.currentTimeMillis();
        // Null or empty abrResult falls back to traceTag, so callers may pass null to use the
        // current play URL.
        model.playUrl = TextUtils.isEmpty(abrResult) ? traceTag : abrResult;
        model.resolution = videoWidth + "x" + videoHeight;
        return model;
    }

    /**
     * Codes 1 to 4 map to the four known player types; any other code maps to UNKNOW.
     */
    public final QosTypes.PlayerType toPlayerType(int playercode) {
        switch (playercode) {
            case 1:
                return QosTypes.PlayerType.MT_VOD_PLAYER;
            case 2:
                return QosTypes.PlayerType.TX_VOD_PLAYER;
            case 3:
                return QosTypes.PlayerType.ANDROID_VOD_PLAYER;
            case 4:
                return QosTypes.PlayerType.KS_VOD_PLAYER;
            default:
                return QosTypes.PlayerType.UNKNOW;
        }
    }


    public final String getPageName(Activity activity) {
        if (activity != null) {
            Uri uri = activity.getIntent().getData();
            if (uri != null) {
                String bizName = uri.getQueryParameter("mrn_biz");
                if (!TextUtils.isEmpty(bizName)) {
                    // A page opened with an mrn_biz parameter is named "rn|biz|entry|component"; a
                    // missing entry or component shows as the text "null".
                    return "rn|" + bizName + "|" + uri.getQueryParameter("mrn_entry") + "|" + uri.getQueryParameter("mrn_component");
                } else {
                    return activity.getClass().getName();
                }

            } else {
                return activity.getClass().getName();
            }
        }
        return "UNKNOWN";
    }

    public Map<String, Object> getDebugInfo() {
        float bit = 0f;
        // A negative bitrate, such as the -1 sentinel, is shown as 0.
        if (this.bitrate > 0) {
            bit = this.bitrate;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("DEBUG_INFO_METADATA", videoWidth + "*" + videoHeight + "," + bit + "kbs," + this.fps + "fps");
        params.put("DEBUG_INFO_FIRST_SCREEN", firstScreenTime + "ms");
        params.put("DEBUG_INFO_DOWNLOAD_SPEED", netSpeed + "kB/s");
        params.put("DEBUG_INFO_SEEK_COST", lastSeekCost + "ms");
        // The counter starts at 1, so three freezes leave it at 4 and the text shows 3, followed
        // by the total freeze time.
        params.put("DEBUG_INFO_BUFFERING", (bufferingCount - 1) + "," + loadTotalTime + "ms");
        params.put("DEBUG_INFO_ADEC_INFO", " , ," + (audioBitrate / 1000) + "kbs, hz, channel");
        params.put("DEBUG_INFO_VDEC_INFO", " , ," + (videoBitrate / 1000) + "kbs");
        return params;
    }

    /**
     * 获取业务层参数
     */
    public final Map<String, String> getBusinessInfo() {
        // Built fresh for each report, so callers can add keys to the returned map without
        // affecting other reports.
        Map<String, String> info = new HashMap<>();
        info.put(BUSINESS_PAGE_KEY, businessPage);
        info.put(PLAYER_TYPE_KEY, playerType);
        info.put(VIDEO_FORM_KEY, videoForm);
        info.put(ENCODE_TYPE_KEY, encodeType);
        info.put(TRACE_ID_KEY, traceId);
        info.put(PAGE_NAME_KEY, pageName);
        info.put(ABTEST_KEY_KEY, abTestKey);
        info.put(ABTEST_VALUE_KEY, abTestValue);
        // 和 model 里面保持一致
        info.put("MTLIVE_RESOLUTION", videoWidth + "x" + videoHeight);
        // CDN 类型
        info.put("MTPLAYER_CDN_TYPE", cdnType);
        // 本地时间
        info.put("MTLIVE_LOCAL_VOD_TIMESTAMP", String.valueOf(System.currentTimeMillis()));
        return info;
    }

    /**
     * 获取设备性能参数
     */
    public final Map<String, Float> getPerformanceInfo() {
        // CPU usage is sampled when the report task runs on the executor, not when the event
        // happened.
        Map<String, Float> perfomance = new HashMap<>();
        perfomance.put(CPU_APP_KEY, CpuUsageUtils.getAppCpuUsage());
        perfomance.put("MTLIVE_CPU_SYS", CpuUsageUtils.getSystemCpuUsage());
        perfomance.put(FPS_KEY, fps);
        perfomance.put(VIDEO_BITRATE_KEY, videoBitrate);
        perfomance.put(AUDIO_BITRATE_KEY, audioBitrate);
        perfomance.put("MTLIVE_AV_SPEED", netSpeed);
        perfomance.put(OUT_OF_DIFF_TIME_KEY, avDiff);
        // This timestamp is rounded by the float conversion; the business map carries the exact
        // value as a string.
        perfomance.put("MTLIVE_LOCAL_VOD_TIMESTAMP", (float) System.currentTimeMillis());
        perfomance.put(VIDEO_WIDTH_KEY, (float) videoWidth);
        perfomance.put(VIDEO_HEIGHT_KEY, (float) videoHeight);
        return perfomance;
    }

    /**
     * 首帧耗时分级
     * 首帧加载分级：【0-100】,【100-200】,【200-1000】,【大于1000】
     */
    public final String getFirstFrameLevel(float value) {
        // Upper bounds are inclusive: 100 gives LessThan100ms and 1000 gives From200To1000ms; NaN
        // falls through to MoreThan1000ms.
        if (value <= 100) {
            return "LessThan100ms";
        }
        if (value > 100 && value <= 200) {
            return "From100To200ms";
        }
        if (value > 200 && value <= 1000) {
            return "From200To1000ms";
        }
        return "MoreThan1000ms";
    }

    /**
     * 起播耗时分级
     *
     * @param value
     * @return
     */
    public final String getStartPlayLevel(float value) {
        // Each label names the lower bound of its range: 150 gives 100ms and 1500 gives 1000ms,
        // while values up to 100 give OTHER and values above 20000 give 20000ms.
        if (value <= 100) {
            return "OTHER";
        }
        if (value > 100 && value <= 200) {
            return "100ms";
        }
        if (value > 200 && value <= 1000) {
            return "200ms";
        }
        if (value > 1000 && value <= 2000) {
            return "1000ms";
        }
        if (value > 2000 && value <= 5000) {
            return "2000ms";
        }
        if (value > 5000 && value <= 10000) {
            return "5000ms";
        }
        if (value > 10000 && value <= 20000) {
            return "10000ms";
        }
        return "20000ms";
    }

    /**
     * Matches the types toFloatValue converts, so a value passing this check never gets the
     * default.
     */
    public final boolean isNumber(Object value) {
        return value instanceof Long || value instanceof Integer
                || value instanceof Float || value instanceof Double;
    }

    /**
     * 上报播放总次数
     */
    public void reportPlayTotalCount(final String abrResult) {
        STAT_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Float> params = getPerformanceInfo();
                // One count per segment started by reportPlayEndEvent.
                params.put(PLAY_TOTAL_COUNT_KEY, 1f);
                LiveStatistic model = createStatisticModel(abrResult);
                LiveQosFacade.reportMetrics(appContext, model, params, getBusinessInfo());
            }
        });
    }


    /**
     * 上报播放失败次数，并标记是否首次重连
     */
    public void reportPlayFailed(final int failed, final int failedCode, final String abrResult) {
        STAT_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Float> params = getPerformanceInfo();
                params.put(PLAY_FAILED_COUNT_KEY, (float) failed);
                params.put(PLAY_FAILED_ERROR_CODE_KEY, (float) failedCode);
                LiveStatistic model = createStatisticModel(abrResult);
                Map<String, String> getBusinessInfo = getBusinessInfo();
                // failed is the reconnect counter from onPlayEvent, so the first reconnect of a
                // segment is tagged YES.
                getBusinessInfo.put(IS_FIRST_RECONNECT_KEY, toYesNo(failed));
                new StringBuilder().append("reportPlayErrorCount: tag = ").append(getBusinessInfo.toString());
                LiveQosFacade.reportMetrics(appContext, model, params, getBusinessInfo);
            }
        });
    }

    public final String toYesNo(int failed) {
        // Only exactly 1 maps to YES; 0, negatives and larger counts give NO.
        return failed == 1 ? "YES" : "NO";
    }

    public void setVideoForm(String videoForm) {
        this.videoForm = videoForm;
    }

    public void setCdnTypeFromUrl(final String url) {
        STAT_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {

                // An empty or null URL leaves cdnType unchanged.
                if (TextUtils.isEmpty(url)) {
                    return;
                }

                // Earlier branches win, so a URL matching more than one host pattern takes the
                // first one listed.
                if (url.contains("vod-tx.media.example")
                        || url.contains("vod.media.example")) {
                    cdnType = "TX-CLOUD";
                } else if (url.contains("vod-ks.media.example")) {
                    cdnType = "KS-CLOUD";
                } else if (url.contains("vod-kuai.media.example")) {
                    cdnType = "KUAI-CLOUD";
                } else if (url.contains("vod-hw.media.example")) {
                    cdnType = "HW-CLOUD";
                }
            }
        });
    }

    public void setEncodeType(final String encodeType) {
        STAT_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Runs in queue order with the report tasks, which is what makes a report queued
                // after setPlayUrl carry the new encode type.
                PlayStatistics.this.encodeType = encodeType;
            }
        });
    }

    public void refreshTraceId() {
        STAT_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Generated on the executor, so the timestamp in the ID is the time the task runs.
                traceId = generateTraceId();
            }
        });
    }
}
