/*
 * Holds the logging library's settings as static volatile fields with built-in defaults, so every
 * thread reads one shared configuration. parseConfig reads a JSON string and overwrites each
 * field, handing nested sections to the parsePrivacyFilterRules, parseReportFileInfo,
 * parseDeleteSubProcessDirs and parseTypeSpaceLimits helpers. loadConfig and reloadConfig are the
 * entry points into parseConfig; reloadConfig fetches the string from ConfigProvider first. Other
 * code reads the result through getters and through lookups that resolve per-process quotas by
 * exact name or the "*" wildcard, and per-type quotas by type number. Most methods first ask
 * PatchProxy whether a redirect applies and, if so, return its result instead of running their own
 * body.
 */
package com.dianping.networklog;

import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;
import android.util.Pair;

import com.dianping.networklog.quota.LogFileInfo;
import com.dianping.networklog.quota.ProcessSpaceLimit;
import com.dianping.networklog.store.LoggerPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoganConfig {
    /**
     * Passed to every PatchProxy check in this class; no method here assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @VisibleForTesting
    public static volatile boolean babelSpEnabled;
    /**
     * Milliseconds; parseConfig sets it from a value given in seconds, so the default 30 there
     * gives the same 30000.
     */
    public static long babelSpIntervalMs = 30000;
    public static boolean trackEnabled = false;
    /**
     * 单文件分片大小(默认2M)
     */
    @VisibleForTesting
    public static volatile boolean shardEnabled = true;
    public static volatile long shardSingleFileSize = 2 * 1024 * 1024;
    /**
     * 合并后的大小 限制(大小,默认30M)
     */
    public static volatile long allFileSizeLimit = 30 * 1024 * 1024;
    /**
     * 文件过大是否删除(默认不删除)
     */
    public static volatile boolean overSizeDelete = false;
    /**
     * Gates the sub-process quota lookups and decides whether the sub-process size list is parsed
     * at all.
     */
    public static volatile boolean subProcessEnabled = false;
    /**
     * 日志队列最大长度
     */
    public static volatile int maxQueue = 512;
    /**
     * Stays -1 until parseConfig runs; after a parse, a config without the key yields 102400.
     */
    public static volatile int contentMaxLength = -1;
    /**
     * Also -1 after a parse when the key is absent, unlike contentMaxLength.
     */
    public static volatile int monitorContentLength = -1;
    /**
     * 是否打印写日志的调用栈
     */
    public static volatile boolean printCallStack = false;
    /**
     * 线程号是否使用 pthread_id
     */
    public static volatile boolean threadNumUsePthreadId = true;
    /**
     * Bytes; the config gives megabytes, so the default 10 becomes 10485760.
     */
    public static volatile long maxLogFileSize = 10 * 1024 * 1024;

    /**
     * Seven days in milliseconds: 1000 * 60 * 60 * 24 * 7 = 604800000, which still fits in an int
     * before widening.
     */
    public static volatile long saveTime = 1000 * 60 * 60 * 24 * 7;

    /**
     * Stays -1 until parseConfig runs; after a parse the default 50 MB gives 52428800 bytes.
     */
    public static volatile long minFreeSpace = -1;
    /**
     * Milliseconds; parseConfig reads it in seconds, so 180 becomes 180000.
     */
    public static volatile int uploadMinInterval = 1000 * 60 * 3;
    public static volatile boolean closeUploadRetry = false;
    // 默认 false, 隐私数据过滤的配置开关; true 开
    @VisibleForTesting
    public static volatile boolean privacyFilterEnabled = false;
    /**
     * Read as a double straight from the config, with 0.0 when the key is absent.
     */
    @VisibleForTesting
    public static volatile double logTypeUploadRate = 0.0;
    @VisibleForTesting
    public static volatile boolean separateTypeSpaceEnabled = false;

    /**
     * This flag, not separateTypeSpaceEnabled, is what isSeparateTypeSpaceEnabledFor checks.
     */
    public static volatile boolean separateCloganSpaceEnabled = false;
    public static volatile boolean loopShardingEnabled = false;
    public static volatile boolean enableInnerLogRepeat = false;
    public static volatile boolean cloganStatusReportEnabled = false;
    /**
     * 上报文件信息: 功能开关 + 采样率 + 延迟
     */
    public static volatile double reportFileInfoRate = 0.0;
    public static volatile boolean reportFileInfoEnabled = false;
    public static volatile long reportFileInfoDelay = 500;
    /**
     * 清理子进程旧缓存目录: 功能开关 + 采样率
     */
    public static volatile boolean deleteSubProcessOldCacheDirsEnabled = false;
    /**
     * Parsed before the type limits so that parseTypeSpaceLimits sees the value from the same
     * config.
     */
    public static volatile boolean typeSpaceCheckEnabled = false;
    public static volatile double cacheDirInfoRate = 0.0;
    /**
     * 主进程各业务类型日志配额
     */
    @VisibleForTesting
    public static volatile ConcurrentHashMap<Integer, LogFileInfo> typeSpaceLimits = new ConcurrentHashMap<Integer, LogFileInfo>();
    /**
     * 隐私数据过滤的正则列表
     */
    @VisibleForTesting
    public static volatile List<Pair<Pattern, String>> privacyFilterRules = new CopyOnWriteArrayList<Pair<Pattern, String>>();
    /**
     * 子进程配额：key 进程名称
     */
    public static ConcurrentHashMap<String, ProcessSpaceLimit> processSpaceLimits = new ConcurrentHashMap<String, ProcessSpaceLimit>();

    /**
     * Filled and read only outside the code shown here; no method in this class touches it.
     */
    @VisibleForTesting
    public static CopyOnWriteArrayList<String> pendingLogNames = new CopyOnWriteArrayList<String>();

    /**
     * Kept only when Logan.getDebug() is true; otherwise it stays at its last value, "" at start.
     */
    public static String lastConfigJson = "";

    // 子进程配额只解析一次
    public static final AtomicBoolean subProcessSizesLoaded = new AtomicBoolean(false);

    public static double getReportFileInfoRate() {
        return reportFileInfoRate;
    }

    public static long getReportFileInfoDelay() {
        return reportFileInfoDelay;
    }

    public static boolean isDeleteSubProcessOldCacheDirsEnabled() {
        return deleteSubProcessOldCacheDirsEnabled;
    }

    public static double getCacheDirInfoRate() {
        return cacheDirInfoRate;
    }

    @VisibleForTesting
    public static void parsePrivacyFilterRules(JSONArray array) {
        if (PatchProxy.isSupport(new Object[]{array}, null, changeQuickRedirect, 8712152)) {
            PatchProxy.accessDispatch(new Object[]{array}, null, changeQuickRedirect, 8712152);
            return;
        }
        // Each parse replaces the list with the rules of this config. Entries without a regex, or
        // whose pattern fails to compile, are skipped.
        List<Pair<Pattern, String>> rules = new CopyOnWriteArrayList<Pair<Pattern, String>>();
        // A null or empty array still reaches the assignment below, so it clears all existing
        // rules. A rule without "replace" gets "" from optString, so its matches are replaced with
        // nothing. The regex is trimmed before compiling.
        if (array != null && array.length() > 0) {
            for (int i2 = 0; i2 < array.length(); i2++) {
                JSONObject object = array.optJSONObject(i2);
                if (object != null) {
                    String regex = object.optString("regex");
                    String replace = object.optString("replace");
                    if (!TextUtils.isEmpty(regex)) {
                        try {
                            rules.add(new Pair<Pattern, String>(Pattern.compile(regex.trim()), replace));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        }
        // The new list is built fully before this one reference swap, so threads iterating the old
        // list never see a half-filled set.
        privacyFilterRules = rules;
    }

    @VisibleForTesting
    public static void parseReportFileInfo(JSONObject object) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{object}, null, changeQuickRedirect2, 3655669)) {
            PatchProxy.accessDispatch(new Object[]{object}, null, changeQuickRedirect2, 3655669);
            return;
        }
        // Each field changes only when a "report_file_info" object is present; otherwise the
        // earlier values stay. The delay is read as an int and widened to long, default 500.
        if (object != null) {
            JSONObject fileInfo = object.optJSONObject("report_file_info");
            if (fileInfo != null) {
                reportFileInfoRate = fileInfo.optDouble("babel_report_file_info_rate", 0.0);
                reportFileInfoEnabled = fileInfo.optBoolean("enable_report_file_info", false);
                reportFileInfoDelay = (long) fileInfo.optInt("delay_time_report_file_info", 500);
            }
        }
    }

    public static boolean isLoopShardingEnabled() {
        return loopShardingEnabled;
    }

    /**
     * 主进程是否启用各业务日志配额
     * @param type 日志类型
     */
    public static boolean isSeparateTypeSpaceEnabledFor(int type) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, (Object) null, changeQuickRedirect2, 8268724)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(type)}, (Object) null, changeQuickRedirect2, 8268724)).booleanValue();
        }
        // True only when separateCloganSpaceEnabled is on and the type has an entry in
        // typeSpaceLimits, for example one loaded by parseTypeSpaceLimits.
        if (!separateCloganSpaceEnabled || !typeSpaceLimits.containsKey(type)) {
            return false;
        }
        return true;
    }

    public static boolean isProcessSpaceSeparate(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, 1302563)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, 1302563)).booleanValue();
        }
        // True only when sub-processes are enabled and the map holds either the "*" wildcard or
        // this exact process name.
        if (!subProcessEnabled || (!processSpaceLimits.containsKey("*") && !processSpaceLimits.containsKey(str))) {
            return false;
        }
        return true;
    }

    public static int getProcessSize(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, 16251017)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, 16251017)).intValue();
        }
        // An exact name wins over "*": with entries {"*": 20 MB, "procA": 5 MB}, "procA" gets 5 MB
        // and any other name 20 MB. No match, or an empty name, gives 0. The long size is narrowed
        // to int.
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        if (processSpaceLimits.containsKey(str)) {
            return (int) processSpaceLimits.get(str).getSize();
        }
        if (processSpaceLimits.containsKey("*")) {
            return (int) processSpaceLimits.get("*").getSize();
        }
        return 0;
    }

    @VisibleForTesting
    public static void parseTypeSpaceLimits(JSONArray array) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{array}, (Object) null, changeQuickRedirect2, 12394987)) {
            PatchProxy.accessDispatch(new Object[]{array}, (Object) null, changeQuickRedirect2, 12394987);
        } else if (array != null && array.length() > 0) {
            for (int i2 = 0; i2 < array.length(); i2++) {
                JSONObject object = array.optJSONObject(i2);
                if (object != null) {
                    int optInt = object.optInt("type");
                    // When the type check is on, only types 0 to 99 pass, so type 150 is skipped.
                    // When it is off, every type is accepted, including 0 from an entry without
                    // "type".
                    if (!typeSpaceCheckEnabled || (optInt >= 0 && optInt <= 99)) {
                        long optLong = object.optLong("size");
                        // Without an explicit shard size, a fifth of the quota is used: size
                        // 10485760 gives 2097152.
                        long optLong2 = object.optLong("logan_shard_single_file_size", optLong / 5);
                        boolean optBoolean = object.optBoolean("logan_loop_sharding_files_enabled", false);
                        typeSpaceLimits.put(Integer.valueOf(optInt), new LogFileInfo(optInt, optLong, optLong2, optBoolean));
                        // Called once for each accepted type, after its limit is stored.
                        LoggerPrefs.loadSwitch(optInt);
                    }
                }
            }
        }
    }

    public static void parseDeleteSubProcessDirs(JSONObject object) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{object}, (Object) null, changeQuickRedirect2, 13061132)) {
            PatchProxy.accessDispatch(new Object[]{object}, (Object) null, changeQuickRedirect2, 13061132);
        } else if (object != null) {
            JSONObject objectDeleteDirs = object.optJSONObject("deleteSubProcessOldCacheDirs");
            if (objectDeleteDirs != null) {
                cacheDirInfoRate = objectDeleteDirs.optDouble("babelReportCacheDirInfoRate", 0.0d);
                deleteSubProcessOldCacheDirsEnabled = objectDeleteDirs.optBoolean("enableDeleteSubProcessOldCacheDirs", false);
            }
        }
    }

    public static boolean isBabelSpEnabled() {
        return babelSpEnabled;
    }

    /**
     * Same lookup order as getProcessSize (exact name, then "*", else 0), but returns the shard
     * size.
     */
    public static int getProcessShardSize(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, 14416626)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, 14416626)).intValue();
        }
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        if (processSpaceLimits.containsKey(str)) {
            return (int) processSpaceLimits.get(str).getShardSize();
        }
        if (processSpaceLimits.containsKey("*")) {
            return (int) processSpaceLimits.get("*").getShardSize();
        }
        return 0;
    }

    public static long getBabelSpIntervalMs() {
        return babelSpIntervalMs;
    }

    public static double getLogTypeUploadRate() {
        return logTypeUploadRate;
    }

    public static boolean isProcessLoopShardingEnabled(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, 517719)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, 517719)).booleanValue();
        }
        // Same lookup order as getProcessSize; no match or an empty name gives false.
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        if (processSpaceLimits.containsKey(str)) {
            return processSpaceLimits.get(str).isLoopShardEnabled();
        }
        if (processSpaceLimits.containsKey("*")) {
            return processSpaceLimits.get("*").isLoopShardEnabled();
        }
        return false;
    }

    /**
     * Calls parseConfig directly and makes no PatchProxy check of its own.
     */
    public static void loadConfig(String str) {
        parseConfig(str);
    }

    public static boolean isSeparateCloganSpaceEnabled() {
        return separateCloganSpaceEnabled;
    }

    public static long getAllFileSizeLimit() {
        return allFileSizeLimit;
    }

    public static void parseConfig(String str) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(new Object[]{str}, (Object) null, changeQuickRedirect2, 3955435)) {
            try {
                // A null or empty string changes nothing. Malformed JSON throws before any field
                // is assigned and is swallowed by the catch below. A failure further down leaves
                // the fields set earlier with their new values and the later ones with their old
                // values.
                if (!TextUtils.isEmpty(str)) {
                    if (Logan.getDebug()) {
                        lastConfigJson = str;
                    }
                    JSONObject jSONObject = new JSONObject(str);
                    /**
                     * 是否开启分块存储方式的标识
                     */
                    shardEnabled = jSONObject.optBoolean("logan_shard_enable", true);
                    /**
                     * 区块大小, 默认2M
                     */
                    shardSingleFileSize = ((long) jSONObject.optInt("logan_shard_single_file_size", 2)) * 1024 * 1024;
                    // Sizes below are given in megabytes and times in seconds or days, then
                    // converted to bytes and milliseconds. An int such as 2 for the shard size
                    // becomes 2097152.
                    overSizeDelete = jSONObject.optBoolean("logan_over_size_delete", false);
                    subProcessEnabled = jSONObject.optBoolean("logan_sub_process_enable", false);
                    contentMaxLength = jSONObject.optInt("logan_content_max_length", 102400);
                    threadNumUsePthreadId = jSONObject.optBoolean("logan_thread_num_use_pthread_id", false);
                    maxLogFileSize = ((long) jSONObject.optInt("logan_maxLogFile", 10)) * 1024 * 1024;
                    saveTime = ((long) jSONObject.optInt("logan_saveTime", 7)) * 24 * 60 * 60 * 1000;
                    minFreeSpace = ((long) jSONObject.optInt("logan_minFreeSpace", 50)) * 1024 * 1024;
                    uploadMinInterval = jSONObject.optInt("upload_task_minimum_interval", 180) * 1000;
                    logTypeUploadRate = jSONObject.optDouble("logan_logType_upload_rate", 0.0d);
                    separateTypeSpaceEnabled = jSONObject.optBoolean("logan_separate_type_space_enabled", false);
                    separateCloganSpaceEnabled = jSONObject.optBoolean("logan_separate_type_space_clogan_enabled", false);
                    loopShardingEnabled = jSONObject.optBoolean("logan_loop_sharding_files_enabled", false);
                    babelSpEnabled = jSONObject.optBoolean("logan_babel_sp_enable", false);
                    // Read as seconds and widened to milliseconds: 30 becomes 30000.
                    babelSpIntervalMs = 1000 * jSONObject.optLong("logan_babel_sp_enable_time_interval", 30);
                    trackEnabled = jSONObject.optBoolean("logan_track_enable", false);
                    enableInnerLogRepeat = jSONObject.optBoolean("enable_inner_log_repeat", false);
                    cloganStatusReportEnabled = jSONObject.optBoolean("logan_clogan_status_report_enable", false);
                    parseReportFileInfo(jSONObject);
                    parseDeleteSubProcessDirs(jSONObject);
                    // The flag is claimed before subProcessEnabled is tested. The first parse that
                    // gets here therefore settles it, and later configs never reload the process
                    // sizes, even ones that turn sub-processes on.
                    if (subProcessSizesLoaded.compareAndSet(false, true) && subProcessEnabled) {
                        JSONArray subProcessSizes = jSONObject.optJSONArray("logan_sub_process_size");
                        if (subProcessSizes != null && subProcessSizes.length() > 0) {
                            for (int i2 = 0; i2 < subProcessSizes.length(); i2++) {
                                // getJSONObject throws when an element is not an object, which
                                // ends this parse in the catch block. That leaves typeSpaceLimits,
                                // maxQueue, the privacy rules and the other fields below
                                // unchanged.
                                JSONObject jSONObject2 = subProcessSizes.getJSONObject(i2);
                                String optString = jSONObject2.optString("process_name", "");
                                long optLong = jSONObject2.optLong("process_size", 0);
                                long optLong2 = jSONObject2.optLong("process_shard_size", optLong / 5);
                                boolean optBoolean = jSONObject2.optBoolean("process_enable_loop_shard", false);
                                // Entries without a name or with a size of 0 or less are dropped.
                                // A name of "*" is stored as the wildcard that the lookups above
                                // fall back to.
                                if (!TextUtils.isEmpty(optString) && optLong > 0) {
                                    processSpaceLimits.put(optString, new ProcessSpaceLimit(optString, optLong, optLong2, optBoolean));
                                }
                            }
                        }
                    }
                    typeSpaceCheckEnabled = jSONObject.optBoolean("logan_enable_type_space_check", false);
                    // Type quotas are parsed only while the map is still empty or on beta builds.
                    // The map is cleared first so that types missing from the new config
                    // disappear. A config without limits leaves the map empty, so the next parse
                    // tries again.
                    if (typeSpaceLimits.isEmpty() || Logan.getBeta()) {
                        typeSpaceLimits.clear();
                        parseTypeSpaceLimits(jSONObject.optJSONArray("logan_separate_type_space_limits"));
                    }
                    maxQueue = jSONObject.optInt("logan_max_queue", 512);
                    closeUploadRetry = jSONObject.optBoolean("logan_close_upload_retry", false);
                    /**
                     * 隐私数据过滤的配置开关
                     */
                    privacyFilterEnabled = jSONObject.optBoolean("logan_enable_privacy_filter", false);
                    printCallStack = jSONObject.optBoolean("print_action_logan_call_stacktrace", false);
                    monitorContentLength = jSONObject.optInt("logan_monitor_content_length", -1);
                    /**
                     * 文件总大小 默认30M
                     */
                    allFileSizeLimit = ((long) jSONObject.optInt("logan_all_file_size", 30)) * 1024 * 1024;
                    /**
                     * 隐私数据过滤的配置
                     */
                    parsePrivacyFilterRules(jSONObject.optJSONArray("logan_privacy_filter_rules"));
                }
            } catch (Exception unused) {
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{str}, (Object) null, changeQuickRedirect2, 3955435);
        }
    }

    public static long getMaxLogFileSize() {

        return maxLogFileSize;
    }

    public static long getMinFreeSpace() {

        return minFreeSpace;
    }

    public static boolean isSeparateTypeSpaceEnabled() {

        return separateTypeSpaceEnabled;
    }

    public static long getSaveTime() {

        return saveTime;
    }

    public static long getShardSingleFileSize() {
        return shardSingleFileSize;
    }

    /**
     * Returns the live shared map, so changes made by the caller and by later parses are visible
     * in both directions.
     */
    public static ConcurrentHashMap<Integer, LogFileInfo> getTypeSpaceLimits() {
        return typeSpaceLimits;
    }

    /**
     * Re-reads the current configuration string from ConfigProvider and applies it through
     * parseConfig, with the same once-only and beta rules for quotas.
     */
    public static void reloadConfig() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 4050882)) {
            PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 4050882);
        } else {
            parseConfig(ConfigProvider.ConfigSource.getConfig());
        }
    }

    public static boolean isCloganStatusReportEnabled() {
        return cloganStatusReportEnabled;
    }

    public static boolean isReportFileInfoEnabled() {
        return reportFileInfoEnabled;
    }

}
