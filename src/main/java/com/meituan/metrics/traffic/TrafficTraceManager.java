/*
 * Turns per-process network traffic samples into persisted trace records and threshold-based
 * reports. init must run first: it sets the tag, storage, thresholds and trace table, marks
 * collection for today, starts the periodic save task and subscribes to summary and
 * foreground/background events. Until init sets initialized, every callback returns at once. Each
 * onSummary call runs handleTracePipeline, which diffs the cumulative totals against the previous
 * sample and feeds the increase to the cold-start, process-start and ten-minute windows, then runs
 * the background mobile pipeline for background samples. Most counters live in the named
 * CIPStorageCenter store, and shouldCurrentProcessReport elects the one process that reports.
 */
package com.meituan.metrics.traffic;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.StringConverter;
import com.meituan.android.common.metricx.helpers.AppStateHelper;
import com.meituan.android.common.metricx.utils.Logger;
import com.meituan.android.common.metricx.utils.ProcessStateUtils;
import com.meituan.metrics.NamedFlag;
import com.meituan.metrics.config.MetricsConfig;
import com.meituan.metrics.traffic.listener.TrafficListenerRegistry;
import com.meituan.metrics.traffic.listener.TrafficSummaryListener;
import com.meituan.metrics.traffic.report.TrafficReportSender;
import com.meituan.metrics.traffic.trace.CategoryTrace;
import com.meituan.metrics.traffic.trace.DetailTrace;
import com.meituan.metrics.traffic.trace.DownloadReceiver;
import com.meituan.metrics.traffic.trace.InterceptedTrace;
import com.meituan.metrics.traffic.trace.LiveTrace;
import com.meituan.metrics.traffic.trace.PageStackTrace;
import com.meituan.metrics.traffic.trace.PageTrafficTrace;
import com.meituan.metrics.traffic.trace.SysSummaryTrace;
import com.meituan.metrics.traffic.trace.TraceHub;
import com.meituan.metrics.traffic.trace.Trace;
import com.meituan.metrics.traffic.trace.UriDetailTrace;
import com.meituan.metrics.util.TimeUtil;
import com.meituan.metrics.util.TrafficStats;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.common.utils.ProcessUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Acts as a traffic summary listener and as a foreground/background listener, and is reached
 * through the eager INSTANCE singleton. The trace table and thresholds are static, so any second
 * instance would share them.
 */
public class TrafficTraceManager implements TrafficSummaryListener, AppStateHelper.ForegroundListener,
        AppStateHelper.BackgroundListener {

    /**
     * Storage key for whether all processes were in background at the last recorded switch. Reads
     * default to true, so the very first foreground event is always recorded.
     */
    public static final String IS_LAST_ALL_BG = "is_last_all_bg";
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String FOREGROUND_TIME_LIST = "foreground_time_list";
    public static final String BACKGROUND_TIME_LIST = "background_time_list";

    /**
     * The first save runs 10 s after init, and later saves run every 30 s.
     */
    public final static long INITIAL_SAVE_DELAY = 10 * 1000L;
    public final static long SAVE_TRACE_INTERVAL = 30 * 1000L;

    /**
     * Reposts itself after each run, so once posted it repeats every SAVE_TRACE_INTERVAL until
     * onBackground cancels it or onForeground restarts it.
     */
    public Runnable saveTraceTask = new Runnable() {
        @Override
        public void run() {
            DebugConfig.flushAll(getTraceMap());
            Logger.debugText(getTag(), "saveTraceTask 保存一次trace");
            EventBus.scheduler.postDelayed(this, SAVE_TRACE_INTERVAL);
        }
    };

    public Context context;
    public static final String LAST_COLD_START_DATE = "last_cold_start_date";    //上一次冷启动的日期
    public static final String LAST_COLD_START_RX = "last_cold_start_rx";        //上一次冷启动主进程下行流量总和
    public static final String LAST_COLD_START_TX = "last_cold_start_tx";        //上一次冷启动主进程上行流量总和
    public static final String PROCESS_START_TIME = "process_start_time";        //前台启动进程开始时间
    public static final String PROCESS_START_RX = "process_start_rx";            //前台启动进程下行流量总和
    public static final String PROCESS_START_TX = "process_start_tx";            //前台启动进程上行流量总和
    public static final String PROCESS_START_NAME = "process_start_name";        //前台启动进程的名字
    public static final String MAIN_PROCESS_START_TIME = "main_process_start_time";    //主进程启动时间戳
    public static final String MAIN_PROCESS_END_TIME = "main_process_end_time";        //主进程最近一次轮询时存储的时间戳


    public static final String LAST_BG_MOBILE_TX = "last_bg_mobile_tx";    //上次轮询时的后台移动流量总上行
    public static final String LAST_BG_MOBILE_RX = "last_bg_mobile_rx";    //上次轮询时的后台移动流量总下行
    public static final String TOTAL_BG_MOBILE_TX = "total_bg_mobile_tx";    //一次切后台后的后台移动上行流量总和
    public static final String TOTAL_BG_MOBILE_RX = "total_bg_mobile_rx";    //一次切后台后的后台移动下行流量总和
    public static final String IS_BG_MOBILE_START_COUNTING = "is_bg_mobile_start_counting";    //是否正在进行后台移动流量计数
    public static final String IS_BG_TRACE_REPORTED = "is_bg_trace_reported";    //是否已上报后台移动流量
    public static final String BG_MOBILE_START_COUNTING_TIME = "bg_mobile_start_counting_time";    //后台移动流量计数开始时间

    public static final String SPECIFY_REPORT_PROCESS = "specify_report_process";    //后台移动流量统计的指定进程

    /**
     * Every threshold is in bytes. Log values divide by this and truncate, so 1.9 MB logs as 1.
     */
    public static final long BYTES_PER_MB = 1024 * 1024L;
    // 还未设置-对应上报的异常阈值类型
    public volatile static long p0Threshold = -1;
    /**
     * -1 means not configured. reportProcessStartTrace and reportTenMinuteTrace treat any value of
     * zero or below as disabled and clear their TraceHub record.
     */
    public volatile static long p1Threshold = -1;
    /**
     * Holds 10 MB until init overwrites it from config. handleTracePipeline flushes every trace
     * when one poll's increase exceeds it, and a value of zero or below disables that flush.
     */
    public volatile static long saveThreshold = 10 * BYTES_PER_MB;
    /**
     * Only the "business" and "channel" keys are read, by registerBusinessTraces. Any other key is
     * ignored.
     */
    public static volatile Map<String, Set<String>> customTrafficConfig;

    public CIPStorageCenter storage;

    /**
     * In-memory copy of IS_BG_MOBILE_START_COUNTING. It is reread from storage before each use, so
     * the stored flag is the one that counts.
     */
    public boolean bgMobileCounting = false;
    //本次冷启动的日期
    public String coldStartDate;

    /**
     * Previous sample, null until the first onSummary. The first sample therefore yields zero
     * increase and only becomes the baseline.
     */
    public TrafficStats lastTraffic;

    //后台移动流量阈值
    public long bgThreshold = -1;

    /**
     * In the main process these hold the running sum of increases since this cold start, mirrored
     * to LAST_COLD_START_RX/TX. Other processes overwrite them from storage on each sample with
     * increase.
     */
    public long coldStartRx = 0;
    public long coldStartTx = 0;

    /**
     * Null until init builds it from the current process name.
     */
    public static String TAG;
    public volatile static boolean initialized = false;    //是否初始化

    /**
     * Keyed by trace name. registerTraces fills it only while it is empty, and
     * registerBusinessTraces adds only keys that are absent.
     */
    public static final ConcurrentHashMap<String, Trace> traceRegistry = new ConcurrentHashMap<>();

    public static ConcurrentHashMap getTraceMap() {
        return traceRegistry;
    }

    //前台启动进程记录
    public long processStartTime = -1;
    // 前台启动 进程 的开始rx、tx
    public long processStartRx = 0;
    /**
     * A zero value here makes reportProcessStartTrace reload the value from storage before adding
     * the new increase.
     */
    public long processStartTx = 0;
    public boolean isMainProcess = false;  //当前是否是主进程
    /**
     * Length of the window after a foreground start during which traffic is checked against
     * p0Threshold.
     */
    public int processStartIntervalMinutes = 10;    //前台启动进程流量上报时间间隔
    public int tenMinuteIntervalMinutes = 10;    //10分钟上报时间间隔
    /**
     * Set in init and moved to the current time whenever a ten-minute window closes.
     * tenMinuteRx/Tx live only in memory, so a window's traffic is lost if the process dies.
     */
    public long tenMinuteStartTime;
    public long tenMinuteRx;
    public long tenMinuteTx;

    public static final TrafficTraceManager INSTANCE = new TrafficTraceManager();

    public TrafficTraceManager() {
    }

    public static TrafficTraceManager getInstance() {
        return INSTANCE;
    }


    public static String getTag() {
        return TAG;
    }

    public void setTenMinuteIntervalMinutes(int tenMinuteIntervalMinutes) {
        this.tenMinuteIntervalMinutes = tenMinuteIntervalMinutes;
    }

    public ConcurrentHashMap<String, Trace> getTraceRegistry() {
        return traceRegistry;
    }

    public void setProcessStartIntervalMinutes(int processStartIntervalMinutes) {
        this.processStartIntervalMinutes = processStartIntervalMinutes;
    }

    /**
     * Does nothing while the table holds any entry, so a second call cannot replace live traces.
     * The system summary, page detail and download manager entries exist only in the main process.
     * Business traces are added last and skip names that are already present, so the fixed entries
     * keep priority.
     */
    public final void registerTraces() {
        final ConcurrentHashMap<String, Trace> traces = traceRegistry;
        //只有当trace表为空时才注册
        if (!traces.isEmpty()) {
            return;
        }

        if (isMainProcess) {
            traces.put("sysSummary", new SysSummaryTrace());
            traces.put("pageDetail", new PageTrafficTrace());
            traces.put("downloadManager", new CategoryTrace("downloadManager", true));
        }
        traces.put("URIDetail", new UriDetailTrace());

        // url or channel categories
        traces.put("sharkSummary", new CategoryTrace("shark", true));
        traces.put("daxiangSummary", new CategoryTrace("IMSocket", true));
        traces.put("mtliveSummary", new LiveTrace());
        traces.put("pikeSummary", new CategoryTrace("pike", true));
        traces.put("cronetSummary", new CategoryTrace("cronetMetrics", true));

        traces.put("pageStack", new PageStackTrace());

        // The key comes from the flag's own name. If that name matched a fixed key above, put
        // would replace that entry.
        NamedFlag namedFlag = EventBus.getRegistry().getFlag();
        traces.put(namedFlag.getName(), namedFlag);

        traces.put("interceptedSummary", new InterceptedTrace("interceptedSummary", false));

        // 网络库拦截
        traces.put("httpClient", new CategoryTrace("httpClient", true));
        traces.put("httpURLConnection", new CategoryTrace("httpURLConnection", true));
        traces.put("okhttp2", new CategoryTrace("okhttp2", true));
        traces.put("okhttp3", new CategoryTrace("okhttp3", true));

        // business & channel categories from config
        registerBusinessTraces();
    }

    /**
     * Elects one reporting process. While the main process is alive, only the main process returns
     * true. Otherwise the persisted SPECIFY_REPORT_PROCESS name decides: if it is empty, the
     * caller claims it; if it names a live process other than the caller, the result is false; if
     * it names a dead process, the caller takes over. For example, with the main process dead and
     * the stored name pointing at another live process, every other caller gets false.
     */
    public final boolean shouldCurrentProcessReport(String function) {
        if (ProcessUtils.isMainProcessAlive(this.context)) {
            if (!isMainProcess) {
                Logger.debug(TAG, "shouldCurrentProcessReport 主进程存活，且当前非主进程，", function, "直接返回");
                //主进程存活时，只由主进程上报
                return false;
            }
        } else {
            // The empty default lets the first caller without the main process claim the role.
            String specifyProcessName = storage.getString(SPECIFY_REPORT_PROCESS, "");
            String currentProcessName = ProcessUtils.getCurrentProcessName(this.context);

            if (TextUtils.isEmpty(specifyProcessName)) {
                //没有指定进程，则设置当前进程为指定进程
                storage.setString(SPECIFY_REPORT_PROCESS, currentProcessName);

            } else {
                //存在指定进程，则判断指定进程是否存活
                if (ProcessStateUtils.isProcessAlive(context, specifyProcessName)) {
                    //指定进程存活，则判断当前进程是否是指定进程
                    if (!currentProcessName.equals(specifyProcessName)) {
                        //当前进程不是指定进程且指定进程存活，不用上报
                        Logger.debug(TAG, "shouldCurrentProcessReport 指定进程:", specifyProcessName, " 存活，且当前非指定进程，", function, "直接返回");
                        return false;
                    }
                    //指定进程存活，且当前进程是指定进程，继续往下执行
                } else {
                    //指定进程不存活，更新指定进程
                    storage.setString(SPECIFY_REPORT_PROCESS, currentProcessName);
                }
            }
        }
        return true;
    }

    @Override
    public void onForeground() {
        // Events that arrive before init completes are dropped.
        if (!initialized) {
            return;
        }
        // Cancel then repost restarts the 30-second save cycle from this moment.
        EventBus.scheduler.cancel(saveTraceTask);
        EventBus.scheduler.postDelayed(saveTraceTask, SAVE_TRACE_INTERVAL);

        //判断上次是否是全部进程都在后台
        if (storage.getBoolean(IS_LAST_ALL_BG, true)) {
            storage.setBoolean(IS_LAST_ALL_BG, false);
            List<Long> foregroundTimeList = storage.getObject(FOREGROUND_TIME_LIST, timeListSerializer, new ArrayList<>());
            // A null list makes the method return here, which also skips the background reset at
            // its end.
            if (foregroundTimeList == null) {
                return;
            }
            foregroundTimeList.add(System.currentTimeMillis());
            storage.setObject(FOREGROUND_TIME_LIST, foregroundTimeList, timeListSerializer);
            Logger.debug(TAG, "onForeground 记录本次切前台时间，foregroundTimeList:", foregroundTimeList);
        } else {
            // 如果上次不是全部进程都在后台，不记录本次切前台时间
            Logger.debugText(TAG, "onForeground 上次不是所有进程都在后台，不记录本次切前台时间");
        }

        //切前台，重置后台流量
        resetBgMobileData("onForeground");
    }

    @Override
    public void onBackground() {
        // Events that arrive before init completes are dropped.
        if (!initialized) {
            return;
        }
        // The periodic save stops while in background. onForeground reposts it.
        EventBus.scheduler.cancel(saveTraceTask);

        // A timestamp is added only when the last recorded state was foreground and every process
        // is now in background. Moving between processes of the app therefore adds no entry.
        boolean isLastAllBg = storage.getBoolean(IS_LAST_ALL_BG, true);
        //上次不是所有进程都在后台，且当前所有进程都在后台，记录本次切后台时间
        if (!isLastAllBg && ProcessStateUtils.isAllProcessesInBackground(context)) {
            storage.setBoolean(IS_LAST_ALL_BG, true);
            List<Long> backgroundTimeList = storage.getObject(BACKGROUND_TIME_LIST, timeListSerializer, new ArrayList<>());
            // A null list returns early, leaving the flag already set to true.
            if (backgroundTimeList == null) {
                return;
            }
            backgroundTimeList.add(System.currentTimeMillis());
            storage.setObject(BACKGROUND_TIME_LIST, backgroundTimeList, timeListSerializer);
            Logger.debug(TAG, "onBackground 记录本次切后台时间，backgroundTimeList:", backgroundTimeList);
        } else {
            //上次有进程切到前台，或者当前非所有进程都在后台，不记录本次切后台时间
            Logger.debug(TAG, "onBackground", isLastAllBg ? "上次没有进程切到前台" : "当前非所有进程都在后台", "，本次切后台不记录");
        }
    }

    /**
     * 计算后台移动流量
     * 上行流量/下行流量 ->  累加
     * 与上一次轮询后的移动流量总和进行差异计算
     * 未上报时保存当前流量值为下一次轮询的上一次流量值
     */
    public final void calculateBgMobileBytes(TrafficStats trafficStats) {
        // 上次轮询时刻所有进程后台移动总流量
        long lastTx = storage.getLong(LAST_BG_MOBILE_TX, 0);
        long lastRx = storage.getLong(LAST_BG_MOBILE_RX, 0);
        // Both baselines are zero on the first background poll after resetBgMobileData. The day's
        // current background mobile totals then become the baseline, and nothing is added to the
        // period totals.
        if (lastTx == 0 && lastRx == 0) {
            storage.setLong(LAST_BG_MOBILE_TX, trafficStats.txBgMobileBytes);
            storage.setLong(LAST_BG_MOBILE_RX, trafficStats.rxBgMobileBytes);
        } else {
            // 与上次轮询时刻所有进程后台移动总流量做差
            long incTx = DebugConfig.diff(trafficStats.txBgMobileBytes, lastTx);
            // Increases are measured from the stored baseline. The baseline moves only in the
            // below-threshold branch, so after a report the next diff would still start from the
            // old baseline.
            long incRx = DebugConfig.diff(trafficStats.rxBgMobileBytes, lastRx);

            // 如果移动流量的diff为0，直接返回
            if (incTx == 0 && incRx == 0) {
                Logger.debug(TAG, "calculateBgMobileBytes 本次轮询后台移动流量未增长（diff为0）直接返回，当日消耗的上行移动总流量:"
                        , trafficStats.txBgMobileBytes / BYTES_PER_MB, "MB，下行移动总流量:"
                        , trafficStats.rxBgMobileBytes / BYTES_PER_MB, "MB");
                //移动流量没有增势，直接返回
                return;
            }

            //移动流量总和
            long totalTx = storage.getLong(TOTAL_BG_MOBILE_TX, 0);
            // The period totals accumulate in storage across polls. For example, a baseline of 100
            // KB and a current value of 150 KB add 50 KB to the running total.
            long totalRx = storage.getLong(TOTAL_BG_MOBILE_RX, 0);
            //这次累计消耗的移动流量
            totalTx += incTx;
            totalRx += incRx;

            storage.setLong(TOTAL_BG_MOBILE_TX, totalTx);
            storage.setLong(TOTAL_BG_MOBILE_RX, totalRx);

            long totalMobileTraffic = totalTx + totalRx;
            StringBuilder log = new StringBuilder();
            log.append("本次轮询后台移动流量增长: ").append(DebugConfig.formatBytes(incTx + incRx))
                    .append("（上行 ").append(DebugConfig.formatBytes(incTx))
                    .append("，下行 ").append(DebugConfig.formatBytes(incRx)).append("），")
                    .append("本次切后台消耗的总移动流量: ").append(DebugConfig.formatBytes(totalMobileTraffic)).append("（上行 ").append(DebugConfig.formatBytes(totalTx)).append("，下行 ").append(DebugConfig.formatBytes(totalRx)).append("），")
                    .append("本日消耗的总移动流量: ").append(DebugConfig.formatBytes(trafficStats.txBgMobileBytes + trafficStats.rxBgMobileBytes)).append("（上行 ").append(DebugConfig.formatBytes(trafficStats.txBgMobileBytes)).append("，下行 ").append(DebugConfig.formatBytes(trafficStats.rxBgMobileBytes)).append("）。");

            // Example: with bgThreshold at 5 MB, a stored total of 4 MB plus a 1.5 MB increase
            // gives 5.5 MB, which reports. The report spans from BG_MOBILE_START_COUNTING_TIME to
            // now. IS_BG_TRACE_REPORTED then makes handleBgTracePipeline skip polls until
            // resetBgMobileData clears it on the next foreground sample or event.
            if (bgThreshold > 0 && totalMobileTraffic >= bgThreshold) {
                Logger.info(TAG, "calculateBgMobileBytes 后台移动流量上报，超过阈值:", bgThreshold / BYTES_PER_MB, "MB。", log.toString());
                //如果轮询时超过阈值，立刻flush
                DebugConfig.flushAll(traceRegistry);
                // Defaults to 0 when no counting start time was ever stored.
                long backgroundTime = storage.getLong(BG_MOBILE_START_COUNTING_TIME, 0);
                //如果达到阈值，进行后台类型的上报
                TrafficReportSender.report(TraceHub.Type.BACKGROUND, "background", backgroundTime, System.currentTimeMillis(), totalRx, totalTx);
                //上报状态记录
                storage.setBoolean(IS_BG_TRACE_REPORTED, true);
                TraceHub.getInstance().recordTrace(TraceHub.Type.BACKGROUND, TimeUtil.currentSysDate(), "calculateBgMobileBytes");
            } else {
                //如果后台这次不需要上报，记录本次轮询时的移动流量
                storage.setLong(LAST_BG_MOBILE_TX, trafficStats.txBgMobileBytes);
                storage.setLong(LAST_BG_MOBILE_RX, trafficStats.rxBgMobileBytes);
                Logger.info(TAG, "calculateBgMobileBytes", log.toString(), "本次切后台消耗流量小于阈值:", bgThreshold / BYTES_PER_MB, "MB，不进行上报。");
            }
        }
    }

    /**
     * Foreground samples also clear any background counting state, so each background period
     * starts with a fresh baseline and total.
     */
    @Override   //先走记录trace流程，如果轮询时在后台，再检查后台移动流量是否超阈值
    public void onSummary(TrafficStats traffic, boolean isBackgroundTraffic) {
        if (!initialized) {
            return;
        }

        // 完整的记录/上报trace流程
        handleTracePipeline(traffic);

        // 后台流量上报流程
        if (isBackgroundTraffic) {
            handleBgTracePipeline(traffic);
        } else {
            //前台流量轮询
            resetBgMobileData("onSysTrafficChanged");
            Logger.debugText(TAG, "onSysTrafficChanged 当前为前台，不处理后台移动流量");
        }
    }

    /**
     * Checks four gates in order, each of which ends the call. A threshold of zero or below clears
     * the BACKGROUND record. A report already sent for this background period stops processing. No
     * background mobile bytes today, in either direction, also stops it. So does a caller that is
     * not the elected process. Only after all four pass does counting begin or continue.
     */
    public final void handleBgTracePipeline(TrafficStats trafficStats) {
        if (bgThreshold <= 0) {
            Logger.debug(TAG, "handleBgTracePipeline 后台移动流量阈值:", bgThreshold, "小于等于0，直接返回");
            TraceHub.getInstance().clearTrace(context, TraceHub.Type.BACKGROUND.getKey(), "handleBgTracePipeline");
            return;
        }

        if (storage.getBoolean(IS_BG_TRACE_REPORTED, false)) {
            Logger.debug(TAG, "handleBgTracePipeline 本次切后台的移动流量异常已上报过，直接返回。当日消耗的总上行移动流量:"
                    , trafficStats.txBgMobileBytes / BYTES_PER_MB, "MB，总下行移动流量:"
                    , trafficStats.rxBgMobileBytes / BYTES_PER_MB, "MB");
            return;
        }

        if (trafficStats.txBgMobileBytes <= 0 && trafficStats.rxBgMobileBytes <= 0) {
            Logger.debug(TAG, "handleBgTracePipeline 本次轮询时间内使用的后台移动流量小于等于0，直接返回。当日消耗的总上行移动流量:"
                    , trafficStats.txBgMobileBytes / BYTES_PER_MB, "MB，总下行移动流量:"
                    , trafficStats.rxBgMobileBytes / BYTES_PER_MB, "MB");
            return;
        }

        if (!shouldCurrentProcessReport("handleBgTracePipeline")) {
            return;
        }

        // The flag is read from storage, so the counting start time is written once per background
        // period. resetBgMobileData clears it.
        bgMobileCounting = storage.getBoolean(IS_BG_MOBILE_START_COUNTING, false);
        if (!bgMobileCounting) {
            storage.setLong(BG_MOBILE_START_COUNTING_TIME, System.currentTimeMillis());
            storage.setBoolean(IS_BG_MOBILE_START_COUNTING, true);
        }
        calculateBgMobileBytes(trafficStats);
    }

    /**
     * Treats txBytes/rxBytes as running totals for the day and turns consecutive samples into
     * per-poll increases. Those increases feed the cold-start counters, the flush check, and the
     * process-start and ten-minute windows.
     */
    public final void handleTracePipeline(TrafficStats trafficStats) {
        //本次轮询上行流量增长
        long txBackHome = 0;
        //本次轮询下行流量增长
        long rxBackHome = 0;
        // Despite the name, this value is the current total, not a difference.
        long currentSumDiff = trafficStats.txBytes + trafficStats.rxBytes;
        Logger.debug(TAG, "handleTracePipeline 流量变化感知，当日总流量大小:", currentSumDiff);

        if (lastTraffic != null) {
            long lastSumDiff = lastTraffic.txBytes + lastTraffic.rxBytes;
            String date = TimeUtil.currentSysDate();

            // A total that drops while today differs from the cold-start date means the counters
            // rolled over to a new day. Today is then marked as a collection day if not already.
            if (currentSumDiff < lastSumDiff && !date.equals(coldStartDate)) {
                Logger.info(TAG, "handleTracePipeline 本次冷启已跨天，跨天前消耗总流量为", lastSumDiff / BYTES_PER_MB, "MB（上行", lastTraffic.txBytes / BYTES_PER_MB, "MB，下行", lastTraffic.rxBytes / BYTES_PER_MB, "MB），本次冷启时间为:", coldStartDate);
                if (!DebugConfig.hasRecord("Collect", date)) {
                    DebugConfig.markRecord("Collect", date);
                }
            }
            // When both increases are zero, the baseline is updated and the method returns before
            // the cold-start, flush and window steps. A ten-minute window therefore cannot close
            // during polls with no traffic.
            txBackHome = DebugConfig.diff(trafficStats.txBytes, lastTraffic.txBytes);
            rxBackHome = DebugConfig.diff(trafficStats.rxBytes, lastTraffic.rxBytes);

            // 如果流量的diff为0，直接返回
            if (txBackHome == 0 && rxBackHome == 0) {
                lastTraffic = trafficStats;
                Logger.debug(TAG, "handleTracePipeline 本次轮询总流量未增长（diff为0）直接返回，当日消耗上行总流量大小:", trafficStats.txBytes / BYTES_PER_MB,
                        "MB，当日消耗下行总流量大小:", trafficStats.rxBytes / BYTES_PER_MB, "MB");
                return;
            } else {
                Logger.debug(TAG, "handleTracePipeline 本次轮询总流量增长，上行流量增长大小:", txBackHome, "，下行流量增长大小:", rxBackHome);
            }
        }

        lastTraffic = trafficStats;

        //主进程内累计冷启流量，其他进程读取主进程记录的值
        if (isMainProcess) {
            // Only positive increases are added, and each is persisted right away so the next cold
            // start can read it.
            if (txBackHome > 0) {
                coldStartTx += txBackHome;
                storage.setLong(LAST_COLD_START_TX, coldStartTx);
            }
            if (rxBackHome > 0) {
                coldStartRx += rxBackHome;
                storage.setLong(LAST_COLD_START_RX, coldStartRx);
            }
            //记录主进程最近一次轮询的时间戳
            storage.setLong(MAIN_PROCESS_END_TIME, System.currentTimeMillis());
        } else {
            // Non-main processes only mirror what the main process stored. They never add to it.
            coldStartTx = storage.getLong(LAST_COLD_START_TX, 0);
            coldStartRx = storage.getLong(LAST_COLD_START_RX, 0);
        }

        // Example: with saveThreshold at 10 MB, a single poll that grows by 12 MB flushes every
        // trace immediately, ahead of the 30-second task.
        if (saveThreshold > 0 && txBackHome + rxBackHome > saveThreshold) {
            Logger.info(TAG, "handleTracePipeline 30s内增长", (txBackHome + rxBackHome) / BYTES_PER_MB, "MB（上行", txBackHome / BYTES_PER_MB, "MB，下行", rxBackHome / BYTES_PER_MB, "MB），超过阈值", saveThreshold / BYTES_PER_MB, "MB，持久化一次。本次冷启主进程消耗总流量大小:",
                    (coldStartTx + coldStartRx) / BYTES_PER_MB, "MB（上行", coldStartTx / BYTES_PER_MB, "MB，下行", coldStartRx / BYTES_PER_MB, "MB），当日消耗总流量大小:", currentSumDiff / BYTES_PER_MB, "MB（上行", trafficStats.txBytes / BYTES_PER_MB, "MB，下行", trafficStats.rxBytes / BYTES_PER_MB, "MB），本次冷启时间为:", coldStartDate);
            DebugConfig.flushAll(traceRegistry);
        }

        // Both windows receive the same increase. Each applies its own threshold, gating and
        // election.
        reportProcessStartTrace(txBackHome, rxBackHome);
        reportTenMinuteTrace(txBackHome, rxBackHome);
    }

    /**
     * The order of steps matters. Storage must exist before getColdStartDate and reportOver1GTrace
     * read it. The thresholds must be loaded before registerTraces, because registerBusinessTraces
     * reads customTrafficConfig. The previous run's cold-start values must be reported before they
     * are reset. initialized must be set before this object registers as a listener.
     */
    public void init(Context context) {
        this.context = context;

        String currentProcessName = ProcessUtils.getCurrentProcessName(this.context);
        TAG = "TrafficTraceManager_" + currentProcessName;

        //初始化时为各个进程设置是否是主进程的状态
        this.isMainProcess = ProcessUtils.isMainProcess(context);

        // Uses the same store name and arguments as the fallback in getColdStartDate.
        storage = CIPStorageCenter.instance(context, "new_metrics_trace_config", 2);
        //初始化时获取一次存储的coldStartDate
        coldStartDate = getColdStartDate();

        //从配置中获取各个阈值
        MetricsConfig config = MetricsConfig.getInstance();
        // These values replace the static defaults and the -1 placeholders.
        p0Threshold = config.getConfig().getTrafficConfig().p0Threshold;
        p1Threshold = config.getConfig().getTrafficConfig().p1Threshold;
        bgThreshold = config.getConfig().getTrafficConfig().bgThreshold;
        saveThreshold = config.getConfig().getTrafficConfig().saveThreshold;
        customTrafficConfig = config.getConfig().getTrafficConfig().customTrafficConfig;

        //注册Trace
        registerTraces();

        Logger.info(TAG, "init 开始抓trace，P0_ALARM_THRESHOLD:", p0Threshold, "，P1_ALARM_THRESHOLD:", p1Threshold,
                "，BG_ALARM_THRESHOLD:", bgThreshold, "，OVER_1G_INCREASE_THRESHOLD:", saveThreshold, "，CUSTOM_TRAFFIC_CONFIG:", customTrafficConfig
        );

        //主进程初始化
        if (isMainProcess) {
            // Registered only by the main process.
            DownloadReceiver.register();

            //处理上次冷启的流量上报
            String currentDateString = TimeUtil.currentSysDate();
            // Runs while coldStartDate and the LAST_COLD_START and MAIN_PROCESS values still
            // describe the previous cold start. The lines below then overwrite them for this run.
            reportOver1GTrace(currentDateString);
            coldStartDate = currentDateString;

            //将此次冷启日期写入
            storage.setString(LAST_COLD_START_DATE, currentDateString);
            //主进程启动(当前)时间戳写入
            storage.setLong(MAIN_PROCESS_START_TIME, System.currentTimeMillis());

            //进程启动时，清空冷启流量
            storage.setLong(LAST_COLD_START_RX, 0);
            storage.setLong(LAST_COLD_START_TX, 0);

            TraceHub.getInstance().init(context);
        }
        // Set before listener registration, so the first summary or state callback is not dropped
        // by the initialized guard.
        initialized = true;

        //加入全局监听
        TrafficListenerRegistry.getInstance().register(this);

        //记录当日已开启抓trace
        DebugConfig.markRecord("Collect", TimeUtil.currentSysDate());
        // The trace table is started here. The first save follows after INITIAL_SAVE_DELAY and
        // then repeats every SAVE_TRACE_INTERVAL.
        DebugConfig.startTraces(getTraceMap(), true);
        //10秒后延迟保存
        EventBus.scheduler.postDelayed(saveTraceTask, INITIAL_SAVE_DELAY);

        //监听前后台切换事件
        AppStateHelper.getInstance().addForegroundListener(this);
        // From here on, state changes drive onForeground and onBackground.
        AppStateHelper.getInstance().addBackgroundListener(this);

        //每个进程，初始化时都记录10分钟开始时间
        tenMinuteStartTime = System.currentTimeMillis();
        // Every process starts its own ten-minute clock, but only the elected process records the
        // TEN_MIN start in TraceHub.
        if (shouldCurrentProcessReport("init")) {
            TraceHub.getInstance().recordTrace(TraceHub.Type.TEN_MIN, TimeUtil.currentSysDate(), "init");
        }
        //根据前台状态，判断是否记录开启app进程的流量差值
        if (ProcessStateUtils.isProcessInForeground(this.context, currentProcessName)) {    //前台启动
            String storeProcessName = storage.getString(PROCESS_START_NAME, "");
            if (!ProcessStateUtils.isProcessAlive(this.context, storeProcessName)) {
                //上次启动的进程未存活，则重置进程启动时间和进程名称
                resetProcessData(currentProcessName);
                // processStartTime was set by resetProcessData just above.
                Logger.info(TAG, "init 启动时上次启动进程", storeProcessName, "未存活，重置进程启动流量，记录本次启动时间:", TimeUtil.formatTimeStamp(processStartTime));
            } else if (storeProcessName.equals(currentProcessName)) {
                //重置状态
                resetProcessData(currentProcessName);
                Logger.info(TAG, "init 启动时上次启动进程与当前进程相同，重置进程启动流量，记录本次启动时间:", TimeUtil.formatTimeStamp(processStartTime));
            } else {
                //存在上次启动的前台进程且存活，但是和本次启动的并非同个进程，不重置记录
                Logger.info(TAG, "init 启动时上次启动进程", storeProcessName, "存活，且与当前进程不同，不重置进程启动流量");
            }
        } else {
            //当前进程启动时不在前台，不记录启动时间
            Logger.infoText(TAG, "init 当前进程启动时不在前台，不用设置启动时间，直接返回");
        }
    }

    /**
     * Converts the timestamp lists to and from JSON with Gson. If parsing throws, the error is
     * logged and the empty list created first is returned. For null input Gson returns null, which
     * is why callers check the result for null.
     */
    public StringConverter<List<Long>> timeListSerializer = new StringConverter<List<Long>>() {
        @Override
        public List<Long> deserializeFromString(String str) {
            List<Long> list = new ArrayList<>();
            try {
                Gson gson = new Gson();
                list = gson.fromJson(str, new TypeToken<List<Long>>() {
                }.getType());
            } catch (Throwable th) {
                Logger.error(TAG, "timeListSerializer error:", th.getLocalizedMessage());
            }
            return list;
        }

        @Override
        public String serializeAsString(List<Long> value) {
            Gson gson = new Gson();
            return gson.toJson(value);
        }
    };

    /**
     * Clears one day's data. Each registered trace drops that date, CacheCleaner cleans that date
     * from storage and cleans files with the trace prefix, and the foreground/background time
     * lists lose every entry up to the end of that day. The table is refilled first if empty, so
     * every trace receives clearDate.
     */
    public void flushTracesForDate(String date) {
        //注册各个trace条目
        if (traceRegistry.isEmpty()) {
            registerTraces();
        }

        for (Trace trace : traceRegistry.values()) {
            trace.clearDate(date);
        }

        CacheCleaner cleaner = CacheCleaner.getInstance();
        cleaner.cleanStorage(storage, date);
        cleaner.cleanFiles(context, "metrics_trace_config_");

        //清理前后台切换时间列表的过期数据
        List<Long> foregroundTimeList = storage.getObject(FOREGROUND_TIME_LIST, timeListSerializer, new ArrayList<>());
        removeExpiredTimes(foregroundTimeList, date);
        List<Long> backgroundTimeList = storage.getObject(BACKGROUND_TIME_LIST, timeListSerializer, new ArrayList<>());
        removeExpiredTimes(backgroundTimeList, date);

        storage.setObject(FOREGROUND_TIME_LIST, foregroundTimeList, timeListSerializer);
        storage.setObject(BACKGROUND_TIME_LIST, backgroundTimeList, timeListSerializer);
    }

    /**
     * Removes every timestamp at or before the end of outDateStr, not just the ones on that day.
     * For example, for a given day, an entry from the day before is removed and one from the day
     * after is kept. Null entries are kept, and a null or empty list is left untouched.
     */
    public final void removeExpiredTimes(List<Long> timeList, String outDateStr) {
        if (timeList == null || timeList.isEmpty()) {
            return;
        }
        Iterator<Long> iterator = timeList.iterator();
        while (iterator.hasNext()) {
            Long time = iterator.next();
            if (time == null) {
                continue;
            }
            if (time <= TimeUtil.getEndOfDayTimestamp(outDateStr)) {
                iterator.remove();
            }
        }
    }

    /**
     * Returns the in-memory date when it is set. Otherwise it reads the stored date, creating the
     * store if needed, and returns an empty string if none was ever written.
     */
    public String getColdStartDate() {
        if (!TextUtils.isEmpty(coldStartDate)) {
            return coldStartDate;
        } else {
            if (storage == null) {
                storage = CIPStorageCenter.instance(context, "new_metrics_trace_config", 2);
            }
            return storage.getString(LAST_COLD_START_DATE, "");
        }
    }

    /**
     * Handles the previous cold start and clears old days. A negative totalThreshold turns the
     * report off and clears the PROCESS record. Past dates are still cleared when collection ran
     * that day and the daily total was reported. Otherwise the previous cold start's total is
     * compared with the threshold and reported, PROCESS is recorded, and past dates are cleared
     * under the same rule. The current date is never cleared.
     */
    public final void reportOver1GTrace(String currentDate) {
        //获取上次冷启日期至今天的日期列表
        List<String> dateList = TimeUtil.getDatesBetween(coldStartDate, currentDate);

        MetricsConfig config = MetricsConfig.getInstance();
        long alarmThreshold = config.getConfig().getTrafficConfig().totalThreshold;
        if (alarmThreshold < 0) {
            //alarmThreshold为负数，关闭该功能
            Logger.infoText(TAG, "reportOver1GTrace alarmThreshold配置小于0关闭该功能");
            TraceHub.getInstance().clearTrace(this.context, TraceHub.Type.PROCESS.getKey(), "reportOver1GTrace");
            for (String date : dateList) {
                if (!date.equals(currentDate) && DebugConfig.hasRecord("Collect", date) && DebugConfig.hasRecord("mobile.traffic.daily.total", date)) {
                    Logger.info(TAG, "reportOver1GTrace 功能关闭，", date, "mobile.traffic.daily.total", "已上报，兜底清除该日期的所有流量cip存储");
                    flushTracesForDate(date);
                }
            }
        } else {
            //获取上次冷启总的上下行流量
            long totalRx = storage.getLong(LAST_COLD_START_RX, 0);
            long totalTx = storage.getLong(LAST_COLD_START_TX, 0);
            long totalTraffic = totalRx + totalTx;
            // Example: with the threshold at 500 MB and a previous total of 350 MB received plus
            // 250 MB sent, 600 MB exceeds it and is reported.
            if (totalTraffic > alarmThreshold) {
                //获取记录的主进程开始时间和结束时间，时间异常时不上报
                long startTime = storage.getLong(MAIN_PROCESS_START_TIME, 0);
                long endTime = storage.getLong(MAIN_PROCESS_END_TIME, 0);
                // The end time is written only on main-process polls that get past the
                // zero-increase return. A previous run that never reached such a poll leaves an
                // older end time that is earlier than its start, and that run is not reported.
                if (startTime > 0 && endTime > 0 && startTime < endTime) {
                    Logger.info(TAG, "reportOver1GTrace total指标上报，上次冷启消耗流量:", totalTraffic / BYTES_PER_MB, "MB，超过阈值", alarmThreshold / BYTES_PER_MB, "MB");
                    TrafficReportSender.report(TraceHub.Type.PROCESS, "Total", startTime, endTime, totalRx, totalTx);
                } else {
                    Logger.info(TAG, "reportOver1GTrace 进程启动或结束时间异常，不上报total指标，启动时间:", startTime, "，结束时间:", endTime);
                }
            } else {
                Logger.info(TAG, "reportOver1GTrace total指标不上报，上次冷启消耗流量:", totalTraffic / BYTES_PER_MB, "MB，未超过阈值", alarmThreshold / BYTES_PER_MB, "MB");
            }
            //记录本次冷启时间
            TraceHub.getInstance().recordTrace(TraceHub.Type.PROCESS, currentDate, "reportOver1GTrace");

            //alarmThreshold不小于0，处理历史数据并清空
            if (dateList.isEmpty()) {
                //dateList为空，不需要本地清空
                Logger.info(TAG, "reportOver1GTrace 获取日期列表为空，无需清理流量cip存储，上次冷启日期:", coldStartDate);
                return;
            }

            for (String date : dateList) {
                if (!DebugConfig.hasRecord("Collect", date)) {
                    //该日未开启过抓trace，无需处理流量cip存储
                    Logger.info(TAG, "reportOver1GTrace 该日期", date, "未开启过抓trace，无需处理流量cip存储");
                    continue;
                }
                // Today's data belongs to the running cold start and is kept.
                if (date.equals(currentDate)) {
                    //保留本次冷启的流量cip存储，不进行清理
                    Logger.info(TAG, "reportOver1GTrace 不清空本次启动日期", date, "的流量cip存储");
                    continue;
                }

                //不是当前日期，判断该日期的日流量是否已上报
                if (DebugConfig.hasRecord("mobile.traffic.daily.total", date)) {
                    Logger.info(TAG, "reportOver1GTrace", date, "mobile.traffic.daily.total", "已上报，清空该日期的所有流量cip存储");
                    flushTracesForDate(date);
                } else {
                    Logger.info(TAG, "reportOver1GTrace", date, "mobile.traffic.daily.total", "未上报，不清空该日期流量cip存储");
                }
            }
        }
    }

    /**
     * 前台启动进程流量-特殊对待
     */
    public final void reportProcessStartTrace(long txIncrease, long rxIncrease) {
        // Checks whether traffic in the first processStartIntervalMinutes after a foreground start
        // reaches p0Threshold, and reports at most once per start. A threshold of zero or below
        // disables the check and clears the START record.
        if (p0Threshold <= 0) {
            //如果阈值未设置或小于0，则不上报，直接返回
            Logger.debug(TAG, "reportProcessStartTrace 启动流量阈值（P0）", p0Threshold, "小于等于0，不上报直接返回");
            TraceHub.getInstance().clearTrace(this.context, TraceHub.Type.START.getKey(), "reportProcessStartTrace");
            return;
        }

        //存在-1，即处于探测时间外，直接返回
        processStartTime = storage.getLong(PROCESS_START_TIME, -1);
        if (processStartTime < 0) {
            Logger.debug(TAG, "reportProcessStartTrace 进程启动时间小于0，说明已上报过或者超过", processStartIntervalMinutes, "分钟未达阈值，不上报直接返回");
            return;
        }

        //获取当前进程和记录的前台启动进程名，只有前台启动进程继续统计
        String currentProcessName = ProcessUtils.getCurrentProcessName(this.context);
        String storeProcessName = storage.getString(PROCESS_START_NAME, "");
        // Decides which process owns the count. If the stored process is alive, only that process
        // counts. If it is dead, the current process takes over only when it is in the foreground.
        // A takeover keeps the stored start time and the counts reached so far.
        if (ProcessStateUtils.isProcessAlive(this.context, storeProcessName)) {
            if (!currentProcessName.equals(storeProcessName)) {
                Logger.debug(TAG, "reportProcessStartTrace 前台启动进程", storeProcessName, "存活，且不是当前进程，直接返回");
                return;
            }
        } else if (!ProcessStateUtils.isProcessInForeground(this.context, currentProcessName)) {
            Logger.info(TAG, "reportProcessStartTrace 前台启动进程", storeProcessName, "未存活，当前进程:", currentProcessName, "不是前台启动进程，直接返回");
            return;
        } else {
            storage.setString(PROCESS_START_NAME, currentProcessName);
            Logger.info(TAG, "reportProcessStartTrace 前台启动进程", storeProcessName, "未存活，当前进程:", currentProcessName, "是前台进程，更新启动进程名称，继续往下执行轮询操作");
        }

        //内存中的进程启动流量为0时，从存储中取出
        if (processStartTx == 0) {
            processStartTx = storage.getLong(PROCESS_START_TX, 0);
        }
        if (processStartRx == 0) {
            processStartRx = storage.getLong(PROCESS_START_RX, 0);
        }

        //加上启动增长的流量
        processStartRx += rxIncrease;
        processStartTx += txIncrease;
        //写入
        storage.setLong(PROCESS_START_RX, processStartRx);
        storage.setLong(PROCESS_START_TX, processStartTx);

        //本次轮询的结束时间判断
        long currentTime = System.currentTimeMillis();
        //计算累计轮询的时间差(s)，公式：当前轮询时间 - 记录的起始轮询时间
        long timeDiffSeconds = (currentTime - processStartTime) / 1000;
        //计算累计消耗的上下行流量的总和
        long txRxTotal = processStartTx + processStartRx;

        // 检查进程启动是否超过上报时间间隔
        if (timeDiffSeconds >= processStartIntervalMinutes * 60L) {
            // Elapsed time is checked before the threshold. With a 10-minute interval, a poll at
            // 610 s closes the window without reporting, even if the total is above p0.
            Logger.info(TAG, "reportProcessStartTrace 进程启动超过", processStartIntervalMinutes, "分钟未达阈值，本次启动不再上报，本次启动消耗流量值:", txRxTotal / BYTES_PER_MB, "MB");
            //进程启动超过X分钟时，不再考虑，同时切断之后的计数
            TraceHub.getInstance().recordTrace(TraceHub.Type.START, TimeUtil.currentSysDate(), "reportProcessStartTrace");
            storage.setLong(PROCESS_START_TIME, -1);
        } else {
            //检测启动流量是否超过阈值，未达阈值，则正常轮询下去
            if (p0Threshold > 0 && txRxTotal >= p0Threshold) {
                // Example: with p0 at 20 MB and 22 MB used by 300 s, the poll flushes the traces,
                // reports the span from start to now, and closes the window.
                Logger.info(TAG, "reportProcessStartTrace 进程启动流量异常上报，超过阈值:", p0Threshold / BYTES_PER_MB, "MB，本次启动不再上报，本次启动消耗流量值:", txRxTotal / BYTES_PER_MB, "MB");
                DebugConfig.flushAll(traceRegistry);
                TrafficReportSender.report(TraceHub.Type.START, "P0", processStartTime, currentTime, processStartRx, processStartTx);
                TraceHub.getInstance().recordTrace(TraceHub.Type.START, TimeUtil.currentSysDate(), "reportProcessStartTrace");
                //关闭进程前台上报监控
                storage.setLong(PROCESS_START_TIME, -1);
            } else {
                Logger.info(TAG, "reportProcessStartTrace 本次启动流量轮询未超过", processStartIntervalMinutes,
                        "分钟，当前轮询时间:", timeDiffSeconds, "秒，本次启动流量:", txRxTotal / BYTES_PER_MB, "MB，小于阈值:",
                        p0Threshold / BYTES_PER_MB, "MB，不上报继续轮询");
            }
        }
    }

    /**
     * 每10分钟记录一次流量
     */
    public final void reportTenMinuteTrace(long txIncrease, long rxIncrease) {
        // Accumulates the increases of the elected process in memory. The window closes on the
        // first poll at least tenMinuteIntervalMinutes after its start. Example: with a 10-minute
        // interval, a poll at 605 s with 30 MB against a p1 of 25 MB reports that span. A
        // threshold of zero or below disables the check and clears the TEN_MIN record.
        if (p1Threshold <= 0) {
            //如果阈值未设置或小于0，则不上报，直接返回
            Logger.debug(TAG, "reportTenMinuteTrace 10分钟流量阈值（P1）:", p1Threshold, "小于等于0，不上报直接返回");
            TraceHub.getInstance().clearTrace(this.context, TraceHub.Type.TEN_MIN.getKey(), "reportTenMinuteTrace");
            return;
        }
        //判断当前进程是否负责上报
        if (!shouldCurrentProcessReport("reportTenMinuteTrace")) {
            return;
        }

        //加上本次增长的流量
        tenMinuteRx += rxIncrease;
        tenMinuteTx += txIncrease;

        //本次轮询的结束时间判断
        long currentTime = System.currentTimeMillis();
        //计算累计轮询的时间差(s)，公式：当前轮询时间 - 记录的起始轮询时间
        long timeDiffSeconds = (currentTime - tenMinuteStartTime) / 1000;
        //计算累计消耗的上下行流量的总和
        long txRxTotal = tenMinuteTx + tenMinuteRx;

        // 是否超过10分钟
        if (timeDiffSeconds >= tenMinuteIntervalMinutes * 60L) {
            //检测流量是否超过阈值
            if (p1Threshold > 0 && txRxTotal >= p1Threshold) {
                // Traces are flushed before the report is sent.
                Logger.info(TAG, "reportTenMinuteTrace 10分钟流量上报，共消耗流量:", txRxTotal / BYTES_PER_MB, "MB，超过阈值:", p1Threshold / BYTES_PER_MB, "MB");
                DebugConfig.flushAll(traceRegistry);
                TrafficReportSender.report(TraceHub.Type.TEN_MIN, "P1", tenMinuteStartTime, currentTime, tenMinuteRx, tenMinuteTx);
            } else {
                Logger.debug(TAG, "reportTenMinuteTrace 10分钟流量不上报，共消耗流量:", txRxTotal / BYTES_PER_MB, "MB，未超过阈值:", p1Threshold / BYTES_PER_MB, "MB");
            }
            //记录本次上报时间
            tenMinuteStartTime = currentTime;
            // The counters reset whether or not a report was sent. The closing poll's increase
            // belongs to the window just closed.
            tenMinuteRx = 0;
            tenMinuteTx = 0;
            TraceHub.getInstance().recordTrace(TraceHub.Type.TEN_MIN, TimeUtil.currentSysDate(), "reportTenMinuteTrace");
        } else {
            Logger.debug(TAG, "reportTenMinuteTrace 本次累计轮询时间未超过", tenMinuteIntervalMinutes, "分钟，当前轮询时间:", timeDiffSeconds, "秒，累计消耗上行流量:", tenMinuteTx / BYTES_PER_MB, "MB，下行流量:", tenMinuteRx / BYTES_PER_MB, "MB");
        }
    }

    //重置后台流量参数
    public final void resetBgMobileData(String function) {
        // Acts only while background counting is on. Zeroing the baselines makes the next
        // background poll set a fresh baseline in calculateBgMobileBytes. Clearing the reported
        // flag allows one new report per background period. The caller name is recorded with the
        // BACKGROUND trace.
        bgMobileCounting = storage.getBoolean(IS_BG_MOBILE_START_COUNTING, false);
        if (bgMobileCounting) {
            //清空记录的后台移动流量
            storage.setLong(LAST_BG_MOBILE_TX, 0);
            storage.setLong(LAST_BG_MOBILE_RX, 0);
            storage.setLong(TOTAL_BG_MOBILE_TX, 0);
            storage.setLong(TOTAL_BG_MOBILE_RX, 0);
            //关闭后台流量计数
            storage.setBoolean(IS_BG_MOBILE_START_COUNTING, false);
            storage.setBoolean(IS_BG_TRACE_REPORTED, false);
            TraceHub.getInstance().recordTrace(TraceHub.Type.BACKGROUND, TimeUtil.currentSysDate(), function);

            Logger.info(TAG, function, "resetBgMobileData 后台切换到前台，数据重置");
        }
    }


    //重置进程启动流量参数
    public final void resetProcessData(String currentProcessName) {
        // Opens a new start window at this moment, owned by the given process, with zeroed stored
        // counts. The in-memory processStartRx/Tx are left as they are, so the reload in
        // reportProcessStartTrace happens only while they are zero.
        processStartTime = System.currentTimeMillis();
        storage.setLong(PROCESS_START_TIME, processStartTime);
        //记录当前进程为前台启动进程
        storage.setString(PROCESS_START_NAME, currentProcessName);
        storage.setLong(PROCESS_START_RX, 0);
        storage.setLong(PROCESS_START_TX, 0);
        TraceHub.getInstance().recordTrace(TraceHub.Type.START, TimeUtil.currentSysDate(), "resetProcessData");
        TraceHub.getInstance().recordTrace(TraceHub.Type.BACKGROUND, TimeUtil.currentSysDate(), "resetProcessData");
    }


    /**
     * 根据配置中的 business、channel 名称注册对应的汇总和明细 Trace
     */
    public final void registerBusinessTraces() {
        // For each name not already a key, adds a summary CategoryTrace and a DetailTrace under
        // the name plus "Detail". Business names pass false and channel names pass true. A name
        // listed under both keys is registered only by whichever entry the map yields first. The
        // presence check covers only the summary key, and the Detail key is put unconditionally.
        if (customTrafficConfig == null) {
            return;
        }
        for (Map.Entry<String, Set<String>> entry : customTrafficConfig.entrySet()) {
            if ("business".equals(entry.getKey())) {
                Set<String> businessCategories = entry.getValue();
                String key;
                for (String category : businessCategories) {
                    if (!traceRegistry.containsKey(category)) {
                        key = category + "Detail";
                        traceRegistry.put(category, new CategoryTrace(category, false));
                        traceRegistry.put(key, new DetailTrace(key, category));
                    }
                }
            } else if ("channel".equals(entry.getKey())) {
                Set<String> channelCategories = entry.getValue();
                String key;
                for (String channel : channelCategories) {
                    if (!traceRegistry.containsKey(channel)) {
                        key = channel + "Detail";
                        traceRegistry.put(channel, new CategoryTrace(channel, true));
                        traceRegistry.put(key, new DetailTrace(key, channel));
                    }
                }
            }
        }
    }
}
