/*
 * Holds process-wide logging settings in static fields and fills them from a JSON config that the
 * horn object from NVLinker serves under the key logan-android-v2. initConfig registers a change
 * callback once and parses the cached copy, and later pushes arrive through updateConfig, which
 * also ends in parseConfig. Most getters call initConfig first, so reading a setting is enough to
 * start loading. The whitelist maps tie each process name to its daily size cap and its bizId
 * list. Most methods first ask PatchProxy whether a replacement is registered, and if so they
 * return its result instead of running their body.
 */
package com.dianping.networklog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dianping.networklog.store.LogTrace;
import com.dianping.networklog.store.ProcessNames;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dianping.com.nvlinker.NVLinker;
import dianping.com.nvlinker.stub.IHorn;
import dianping.com.nvlinker.stub.IHornCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * logan后台配置
 */
public class LoganConfig2 {
    /**
     * Passed to the PatchProxy.isSupport and accessDispatch pair at the top of each patched method
     * below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Flipped by the first thread through initConfig's compareAndSet and reset only when no horn
     * is available, so registration happens at most once while a missing horn lets a later call
     * try again.
     */
    public static final AtomicBoolean initialized = new AtomicBoolean(false);

    //应用的上下文
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    //是否修复分片错误
    public static volatile boolean fixShardError;

    //每个主进程允许的升级高发的bizid
    public static volatile ConcurrentHashMap<String, List<BizLimit>> bizInfoMap = new ConcurrentHashMap<>();

    //每个主进程的最大日志存储量
    public static volatile ConcurrentHashMap<String, Long> warnDayMaxLengthMap = new ConcurrentHashMap<>();

    //后台配置是否解析
    public static final AtomicBoolean configParsed = new AtomicBoolean(false);

    //每个进程单独解析的配置是否已应用
    private static final AtomicBoolean perProcessConfigApplied = new AtomicBoolean(false);

    //logan升级高发保护队列的最大长度
    public static volatile int defaultWarnMaxQueue = 512;

    //logan升级高发保护队列的最大长度
    public static volatile int warnMaxQueue = defaultWarnMaxQueue;

    //内联+分片写文件的概率
    public static volatile double warnInputWriteRate = 1.0;

    //重试拉取队列的间隔默认值（毫秒）
    public static volatile long defaultFetchIntervalMillis = 10000L;

    //重试拉取队列的间隔（毫秒）
    public static volatile long fetchIntervalMillis = defaultFetchIntervalMillis;

    //是否开启日志上报控制
    public static volatile boolean vipReportEnable = false;

    //app wifi切换到移动流量切换延迟多久后检测到上报逻辑（秒）
    public static int vipReportWifiDelay = 60;

    //移动流量最大周期（秒）
    public static int vipReportTrafficPeriod = 7200;

    //日志上报抽样率
    public static double loganVipReportRate = 1.0;

    //wifi网络最大周期（秒）
    public static int vipReportWifiPeriod = 3 * 60;

    //日志拼接开关
    public static volatile boolean enableLogAggregation = false;

    //日志拼接最大日志长度
    public static volatile int maxAggregationLogLength = 15 * 1000;

    //缓存的日志队列开关,默认关
    public static volatile boolean enableCacheLogQueueSize = false;

    /**
     * These keep the values shown until parseConfig reads enable_notify_optimization,
     * notify_interval and notify_cache_log_queue_size, and every parse falls back to these same
     * values when a key is absent.
     */
    public static volatile boolean enableNotifyOptimization = false;
    public static volatile long notifyInterval = 20;
    public static volatile int notifyCacheLogQueueSize = 10;

    //是否开启内联发高抑制
    public static volatile boolean enableFeverStopWrite = false;

    //是否开启"日志要满分钟"用来计算acc,默认关闭
    public static volatile boolean enableMinuteRecordLogFull = false;

    /**
     * Set only from enable_log_statistics, and false whenever that key is missing from a parsed
     * config.
     */
    public static volatile boolean enableLogStatistics = false;

    /**
     * Read from log_statistics_upload_rate as a double, 0.0 when absent.
     */
    public static volatile double logStatisticsUploadRate = 0.0d;

    //是否开启流量按照日志类型统计
    public static volatile boolean enableStopTypeSizeRecord = false;
    /**
     * Open the current file again after an upload has taken it away.
     */
    public static volatile boolean reopenAfterSendEnabled = false;

    /**
     * One bizId entry of a process's bizInfo array, built in parseBizWhitelist and stored in the
     * list that bizInfoMap holds for that process.
     */
    public static class BizLimit {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String bizId;
        /**
         * Taken from maxLimitCount in the config item, 0 when absent; containsBiz matches on bizId
         * alone and does not read it.
         */
        public int maxLimitCount;
    }

    /**
     * Starts config loading at most once per process: it registers for pushes, then applies
     * whatever the horn already has cached.
     */
    public static void initConfig() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect robustChangeQuickRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, robustChangeQuickRedirect, 12045907)) {
            PatchProxy.accessDispatch(objects, null, robustChangeQuickRedirect, 12045907);
            return;
        }

        try {
            // Fast path for the common case where registration already happened, avoiding the
            // compareAndSet on every getter call.
            if (initialized.get()) {
                return;
            }

            // Only the thread that wins this swap registers, so concurrent first calls cannot add
            // two callbacks.
            if (initialized.compareAndSet(false, true)) {
                IHorn horn = NVLinker.getHorn();
                if (horn == null) {
                    LogTrace.log("LoganNewConfig", "horn is null.");
                    // Clearing the flag lets the next getter or init call retry once a horn
                    // becomes available.
                    initialized.set(false);
                    return;
                }

                // Pushes are applied only when the boolean argument is true; otherwise the string
                // is ignored.
                horn.register("logan-android-v2", new IHornCallback() {
                    @Override
                    public void onChanged(boolean b, String s) {
                        if (b) {
                            updateConfig(s);
                        }
                    }
                });
                // Registering before reading the cache means a push arriving in between is not
                // lost; parseConfig tolerates an empty or "null" cache.
                parseConfig(horn.accessCache("logan-android-v2"));
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the application context rather than the one passed in, and does nothing for a null
     * context or one without an application context. Repeated calls are cheap because initConfig
     * returns at once after the first registration.
     */
    public static void init(Context context) {
        Object[] objects = new Object[]{context};
        ChangeQuickRedirect robustChangeQuickRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, robustChangeQuickRedirect, 14733606)) {
            PatchProxy.accessDispatch(objects, null, robustChangeQuickRedirect, 14733606);
            return;
        }

        if (context == null || context.getApplicationContext() == null) {
            return;
        }

        appContext = context.getApplicationContext();

        initConfig();
    }

    /**
     * Expects an array of objects with processName, warnDayMaxLength and a bizInfo array of
     * objects holding bizId and maxLimitCount. Items that are not objects or that have an empty
     * processName are skipped.
     */
    public static void parseBizWhitelist(JSONArray jsonArray) {
        Object[] objects = new Object[]{jsonArray};
        ChangeQuickRedirect robustChangeQuickRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, robustChangeQuickRedirect, 176080)) {
            PatchProxy.accessDispatch(objects, null, robustChangeQuickRedirect, 176080);
            return;
        }

        if (jsonArray == null || jsonArray.length() <= 0) {
            return;
        }

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject itemObj = jsonArray.optJSONObject(i);
            if (itemObj == null) {
                continue;
            }

            String processName = itemObj.optString("processName");
            if (TextUtils.isEmpty(processName)) {
                continue;
            }

            // A missing warnDayMaxLength becomes 31457280 (30 × 1024 × 1024), and a later item
            // with the same processName overwrites the earlier value.
            long maxSize = itemObj.optLong("warnDayMaxLength", 30 * 1024 * 1024);
            warnDayMaxLengthMap.put(processName, maxSize);

            // New entries are appended to any list already stored for the process. The list is put
            // back even when bizInfo is missing, so the process name appears as a key in both
            // maps.
            List<BizLimit> tempList = bizInfoMap.get(processName);
            if (tempList == null) {
                tempList = new ArrayList<>();
            }

            JSONArray bizInfoArray = itemObj.optJSONArray("bizInfo");
            if (bizInfoArray == null || bizInfoArray.length() <= 0) {
                bizInfoMap.put(processName, tempList);
                continue;
            }

            for (int t = 0; t < bizInfoArray.length(); t++) {
                JSONObject obj = bizInfoArray.optJSONObject(t);
                if (obj == null) {
                    continue;
                }

                // maxLimitCount is read before the bizId check, but items with an empty bizId are
                // dropped and never stored.
                String bizid = obj.optString("bizId");
                int maxLimitCount = obj.optInt("maxLimitCount", 0);
                if (TextUtils.isEmpty(bizid)) {
                    continue;
                }

                BizLimit bizLimit = new BizLimit();
                bizLimit.bizId = bizid;
                bizLimit.maxLimitCount = maxLimitCount;
                tempList.add(bizLimit);
            }

            bizInfoMap.put(processName, tempList);
        }
    }

    /**
     * True only when the current process has a whitelist entry containing this exact bizId. It
     * returns false for an empty bizId, no stored context or an empty process name.
     */
    public static boolean isBizWhitelisted(String bizId) {
        Object[] objects = new Object[]{bizId};
        ChangeQuickRedirect robustChangeQuickRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, robustChangeQuickRedirect, 14831125)) {
            return (boolean) PatchProxy.accessDispatch(objects, null, robustChangeQuickRedirect, 14831125);
        }

        initConfig();

        if (TextUtils.isEmpty(bizId)) {
            return false;
        }

        if (appContext == null) {
            return false;
        }

        // Called on each query that has a non-empty bizId and a stored context, before the process
        // name is resolved.
        WarnLogManager.getInstance().start(appContext);

        String processName = ProcessNames.getProcessName(appContext);
        if (TextUtils.isEmpty(processName)) {
            return false;
        }

        return containsBiz(processName, bizId);
    }

    /**
     * Linear scan of the list stored for the process; a process absent from bizInfoMap gives
     * false.
     */
    public static boolean containsBiz(@NonNull String realProcessName, @NonNull String bizId) {
        Object[] objects = new Object[]{realProcessName, bizId};
        ChangeQuickRedirect robustChangeQuickRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, robustChangeQuickRedirect, 15154855)) {
            return (boolean) PatchProxy.accessDispatch(objects, null, robustChangeQuickRedirect, 15154855);
        }

        List<BizLimit> tempList = bizInfoMap.get(realProcessName);
        if (tempList == null) {
            return false;
        }

        for (BizLimit item : tempList) {
            // Matching is exact and case-sensitive; stored bizIds are never empty because
            // parseBizWhitelist drops those.
            if (item.bizId.equals(bizId)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Entry point for pushed config text, going through the same path as the cached copy.
     */
    public static void updateConfig(String str) {
        parseConfig(str);
    }

    /**
     * Uses the stored application context, so it stays false until init has run with a usable
     * context.
     */
    public static boolean isCurrentProcessWarned() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect robustChangeQuickRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, robustChangeQuickRedirect, 14336328)) {
            return (boolean) PatchProxy.accessDispatch(objects, null, robustChangeQuickRedirect, 14336328);
        }

        if (appContext == null) {
            return false;
        }

        return isProcessWarned(appContext);
    }

    /**
     * Unlike getCurrentWarnDayMaxLength, this does not call initConfig, so it reflects only what
     * has been parsed so far.
     */
    public static boolean isProcessWarned(@NonNull Context context) {
        Object[] objects = new Object[]{context};
        ChangeQuickRedirect robustChangeQuickRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, robustChangeQuickRedirect, 2514759)) {
            return (boolean) PatchProxy.accessDispatch(objects, null, robustChangeQuickRedirect, 2514759);
        }

        if (context == null) {
            return false;
        }

        String processName = ProcessNames.getProcessName(context);
        // A process counts as warned once any whitelist item named it, even one with an empty or
        // missing bizInfo list.
        return warnDayMaxLengthMap.containsKey(processName);
    }

    /**
     * Daily cap for the current process from warnDayMaxLengthMap, or 0 when the process name is
     * empty or has no entry.
     */
    public static long getCurrentWarnDayMaxLength() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect robustChangeQuickRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, robustChangeQuickRedirect, 12482349)) {
            return (long) PatchProxy.accessDispatch(objects, null, robustChangeQuickRedirect, 12482349);
        }

        initConfig();

        String processName = ProcessNames.getProcessName(appContext);
        if (TextUtils.isEmpty(processName)) {
            return 0;
        }

        Long size = warnDayMaxLengthMap.get(processName);
        if (size == null) {
            return 0;
        }

        return size;
    }

    /**
     * Applies a JSON config string to the static fields. Any parse error is printed and leaves
     * every field as it was.
     */
    public static void parseConfig(String result) {
        Object[] objects = new Object[]{result};
        ChangeQuickRedirect robustChangeQuickRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, robustChangeQuickRedirect, 9189959)) {
            PatchProxy.accessDispatch(objects, null, robustChangeQuickRedirect, 9189959);
            return;
        }

        try {
            // Empty or "null" text marks the config as parsed; a later real config still sets the
            // fields in the per-parse block below.
            if (TextUtils.isEmpty(result) || "null".equals(result)) {
                configParsed.compareAndSet(false, true);
                return;
            }

            JSONObject jsonObject = new JSONObject(result);
            // Set only after the JSON constructor succeeds, so malformed text leaves configParsed
            // unchanged.
            configParsed.set(true);
            // This block runs only for the first valid JSON parsed in the process. Later pushes
            // cannot change warnMaxQueue, the whitelist maps or the vip report timings until
            // restart, and this also keeps parseBizWhitelist from appending the same entries
            // twice.
            if (perProcessConfigApplied.compareAndSet(false, true)) {
                //每个进程单独解析
                warnMaxQueue = jsonObject.optInt("warn_max_queue", defaultWarnMaxQueue);
                parseBizWhitelist(jsonObject.optJSONArray("warn_bizid_whitelist"));
                vipReportEnable = jsonObject.optBoolean("vip_report_enable", false);
                vipReportWifiDelay = jsonObject.optInt("vip_report_wifi_delay", 60);
                vipReportTrafficPeriod = jsonObject.optInt("vip_report_traffic_period", 2 * 60 * 60);
                vipReportWifiPeriod = jsonObject.optInt("vip_report_wifi_period", 3 * 60);
                enableCacheLogQueueSize = jsonObject.optBoolean("enable_cache_log_queue_size", false);
            }

            //每个进程公用
            warnInputWriteRate = jsonObject.optDouble("warn_input_write_rate", 1.0d);
            // A missing key gives true here, although the field itself starts as false before any
            // config is parsed.
            LoganConfig2.fixShardError = jsonObject.optBoolean("fix_shard_error", true);
            fetchIntervalMillis = jsonObject.optLong("fetch_interval_millis", defaultFetchIntervalMillis);
            loganVipReportRate = jsonObject.optDouble("logan_vip_report_rate", 1.0d);
            enableLogAggregation = jsonObject.optBoolean("enable_log_aggregation", false);
            maxAggregationLogLength = jsonObject.optInt("max_aggregation_log_length", 15 * 1000);
            enableNotifyOptimization = jsonObject.optBoolean("enable_notify_optimization", false);
            notifyInterval = jsonObject.optLong("notify_interval", 20);
            notifyCacheLogQueueSize = jsonObject.optInt("notify_cache_log_queue_size", 10);
            enableFeverStopWrite = jsonObject.optBoolean("enable_fever_stop_write", false);
            enableMinuteRecordLogFull = jsonObject.optBoolean("enable_minute_record_log_full",false);
            enableLogStatistics = jsonObject.optBoolean("enable_log_statistics", false);
            logStatisticsUploadRate = jsonObject.optDouble("log_statistics_upload_rate",0);
            enableStopTypeSizeRecord = jsonObject.optBoolean("enable_stop_type_size_record", false);
            reopenAfterSendEnabled = jsonObject.optBoolean("reopen_after_send_enable", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One fifth of the current daily cap, rounded down by long division. For example, the default
     * cap of 31457280 gives 6291456, and a process without an entry gives 0.
     */
    public static long getSliceWarnDayMaxLength() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect robustChangeQuickRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, robustChangeQuickRedirect, 3581423)) {
            return (long) PatchProxy.accessDispatch(objects, null, robustChangeQuickRedirect, 3581423);
        }

        return LoganConfig2.getCurrentWarnDayMaxLength() / 5;
    }

    /**
     * Triggers loading, then returns the current value; before any config is parsed, that value is
     * the field's initial false.
     */
    public static boolean isFixShardError() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect robustChangeQuickRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, robustChangeQuickRedirect, 6949295)) {
            return (boolean) PatchProxy.accessDispatch(objects, null, robustChangeQuickRedirect, 6949295);
        }

        initConfig();

        return fixShardError;
    }

    /**
     * Stays false until a first valid config sets vip_report_enable, since that key is read only
     * once per process.
     */
    public static boolean isVipReportEnable() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect robustChangeQuickRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, robustChangeQuickRedirect, 1485684)) {
            return (boolean) PatchProxy.accessDispatch(objects, null, robustChangeQuickRedirect, 1485684);
        }

        initConfig();

        return vipReportEnable;
    }

    /**
     * Unlike the getters around it, this neither calls initConfig nor goes through PatchProxy. It
     * returns false until some other call has caused a config to be parsed.
     */
    public static boolean isReopenAfterSendEnabled() {
        return reopenAfterSendEnabled;
    }

    /**
     * Loads config if needed, then returns the flag read from enable_minute_record_log_full.
     */
    public static boolean isEnableMinuteRecordLogFull() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect robustChangeQuickRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, robustChangeQuickRedirect, 1623704)) {
            return (boolean) PatchProxy.accessDispatch(objects, null, robustChangeQuickRedirect, 1623704);
        }

        initConfig();

        return enableMinuteRecordLogFull;
    }
}
