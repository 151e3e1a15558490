/*
 * Decides how much cache each framework may keep, whether it may pre-download, and reports cleanup
 * and download sizes. Callers ask getLruConfig for a framework's LruConfig. It is resolved from
 * server category configs by user group (storage-sensitive, control, low-frequency/low-storage,
 * experiment, normal), and otherwise from built-in presets. Group flags are read lazily from the
 * "mtplatform_cipsMetrics" store and cached in volatile static fields. Reports are posted to
 * Reporter's scheduler, and a clean report may then start framework cleanup. getLruConfig, the
 * report methods, disablePredownload and one-touch handler registration return defaults or do
 * nothing until enable() sets initialized.
 */
package com.meituan.android.cipstorage;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.meituan.android.cipstorage.utils.CipsLogger;
import com.meituan.android.cipstorage.utils.PathMatcher;
import com.sankuai.common.utils.ProcessUtils;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * cips文件存储回收配置管理
 */
public class CIPSStrategy {

    /**
     * Parameters of the low-frequency/low-storage experiment as returned by the strategy callback.
     * enabled gates it, days is the active-day count below which a user can qualify, and percent
     * is the free-space fraction of total storage below which storage counts as low.
     */
    public static class StorageExperiment {
        public boolean enabled;
        public double percent;
        public int days;

        public StorageExperiment(boolean enabled, double percent, int days) {
            this.enabled = enabled;
            this.percent = percent;
            this.days = days;
        }
    }

    /**
     * Tag name under which the experiment group string from getBusinessAbTestKey or
     * getFrameworkAbTestKey is attached to every report built here.
     */
    public static final String AB_TEST_KEY = "autoCleanABTestKey";
    public static final String TAG = "CIPSStrategy";
    // action为key
    public static final String FILE_DOWNLOAD_KEY = "cipsm.filedownload";
    public static final String LRU_CLEAN_KEY = "cipsm.lruclean";
    public static final String LRU_CLEAN_FAILED_KEY = "cipsm.lruclean.failed";
    public static final String ONE_TOUCH_CLEAN_KEY = "cipsm.onetouchclean";
    // tag为key
    public static final String FRAMEWORK_KEY = "framework";
    public static final String CLEAN_STRATEGY_KEY = "clean_strategy";

    /**
     * Keys in the metrics store; active_days and days_since_first_use are read by the
     * low-frequency checks below.
     */
    public static final String TOTAL_SIZE_KEY = "total_size";
    public static final String ACTIVE_DAYS_KEY = "active_days";
    public static final String DAYS_SINCE_FIRST_USE_KEY = "days_since_first_use";

    public static final String STORAGE_SENSITIVE_CLEAN = "StorageSensitive_Clean";
    public static final String DEFAULT_KEY = "default";
    public static final String USER_STORAGE_TYPE_KEY = "user_storage_type";

    /**
     * Size ceiling used by the unlimited presets. reportCleanResultInternal treats a resolved
     * config whose maxSize is at or above this value as unlimited and skips the follow-up
     * framework cleanup.
     */
    public static final int MAX_CACHE_SIZE = 10240;
    public static final int MAX_DAYS = 365;

    /**
     * Values stored in LruConfig.strategy; STRATEGY_MAX_SIZE is also sent as the clean_strategy
     * tag on every clean report.
     */
    public static final int STRATEGY_MAX_SIZE = 4;
    public static final int STRATEGY_DURATION = 5;
    public static final int STRATEGY_DURATION_SIZE = 6;

    public static final int ONE_TOUCH_CLEAN_STRATEGY = 999;

    @Retention(RetentionPolicy.SOURCE)
    public @interface CIPSFramework {}

    public static final int TYPE_NONE =  0x0;
    public static final int TYPE_ONE = 0x1;
    public static final int TYPE_TWO = 0x2;
    public static final int TYPE_THREE = 0x3;

    /**
     * The methods below branch only on SENSITIVE_USER_TYPE and CONTROL_USER_TYPE. Every other
     * value follows the ordinary path, including -1 and -2, which getStorageSensitiveType returns
     * when the feature is off or the stored value cannot be parsed.
     */
    public static final int NONE_USER_TYPE = 0;
    public static final int SENSITIVE_USER_TYPE = 1;
    public static final int CONTROL_USER_TYPE = 2;
    public static final int EXPERIMENT_USER_TYPE = 3;
    public static final int FALLBACK_USER_TYPE = 4;
    public static final int NORMAL_USER_TYPE = 5;
    public static final int LOW_FREQ_USER_TYPE = 6;

    /**
     * Written into oneTouchCleanState when the user starts one-touch cleaning; disablePredownload
     * then refuses pre-downloads for non-control users whose framework has no experiment duration.
     */
    public static final int ONE_TOUCH_CLEAN_FLAG = 999;

    @Retention(RetentionPolicy.SOURCE)
    public @interface CIPSCleanFailedType {

    }
    /**
     * STATE_ZERO and STATE_ONE are the answers of getLowFreqStorageState and
     * getLowFreqStorageFlag.
     */
    public static final int STATE_ZERO = 0;
    public static final int STATE_ONE = 1;
    public static final int STATE_ENABLED = 1;
    /**
     * Each boolean key has a _timestamp companion holding the epoch millis of its last
     * computation. Comparing both values divided by MILLIS_PER_DAY limits recomputation to once
     * per UTC day.
     */
    public static final String FREQUENCY_TIMESTAMP_KEY = "frequency_timestamp";
    public static final String LOW_FREQ_STORAGE_KEY = "isLowFreqAndStorage";
    public static final String LOW_FREQ_STORAGE_TIMESTAMP_KEY = LOW_FREQ_STORAGE_KEY + "_timestamp";
    public static final String LOW_FREQ_STORAGE_TRANS_KEY = "isLowFreqAndStorageTrans";
    public static final String LOW_FREQ_STORAGE_TRANS_TIMESTAMP_KEY = LOW_FREQ_STORAGE_TRANS_KEY + "_timestamp";
    public static final String STORAGE_SENSITIVE_KEY = "storageSensitive";
    public static final String AB_ARENA_KEY = "ab_arena_key";


    public static final String LAST_ACTIVE_GAME_COUNT_KEY = "last_active_game_count";
    public static final String LAST_ACTIVE_GAME_COUNT_TIMESTAMP_KEY = LAST_ACTIVE_GAME_COUNT_KEY + "_timestamp";
    /**
     * A null field means not yet loaded. Once non-null, a cache is returned without reading the
     * store again, so the daily recomputation only happens in a process where the field is still
     * null.
     */
    public static volatile Boolean lowFreqStorageCache = null;
    public static volatile Boolean lowFreqStorageTransCache = null;
    public static volatile String storageSensitiveValue = null;
    public static volatile Boolean storageSensitiveEnabled = null;
    public static volatile String abArenaValue = null;
    public static final int DEFAULT_ACTIVE_GAME_COUNT = 5;
    public static final double DEFAULT_STORAGE_PERCENT = 0.2D;
    public static final long MILLIS_PER_DAY = 24L * 60L * 60L * 1000L;
    /**
     * Set only by enable(); plain static, not volatile.
     */
    public static boolean initialized = false;
    /**
     * One-touch handlers are keyed by platform id. LRU handlers are keyed by the decimal string of
     * their type, so activeLruClean must be given that same string, for example "3".
     */
    public static final ConcurrentHashMap<Integer, Callable<CleanResult>> oneTouchCleanHandlers = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<String, CleanHandler> lruCleanHandlers = new ConcurrentHashMap<>();
    /**
     * Holds STATE_ZERO initially, ONE_TOUCH_CLEAN_FLAG after a one-touch request, and is also
     * reassigned after each clean report posted while reporting is enabled.
     */
    public static volatile int oneTouchCleanState = STATE_ZERO;
    /**
     * 上报清理结果
     */
    public static class CleanResult {
        /**
         * 被删除的文件列表
         */
        public List<RemovedFile> removedFiles;

        /**
         * 被命中删除但未删除的文件
         */
        public List<RemovedFile> failedFiles;

        public long totalSize;

        /**
         * Forwarded to StorageCleaner.cleanByFramework when a clean report resolves to a limited
         * config.
         */
        public int policyType;

        /**
         * Sent as the "extra" tag on the success report only; activeLruClean adds a cips_source
         * entry here.
         */
        public Map<String, String> extras;

        public int scopeType;
    }

    /**
     * In reports, bizName and fileName form the JSON key, and fileType and reason are appended
     * only for failed files. Entries with size 0 or below are skipped in reports but still summed
     * by one-touch cleaning.
     */
    public static class RemovedFile {
        public String bizName;
        public String fileName;
        public long size;
        public int fileType;
        public String reason;
        public String path;
        public String md5;
    }

    /**
     * 上报下载文件大小
     */
    public static class FileDownloadReport {
        /**
         * Each entry with a positive size adds "key_subKey": size to the report JSON and its size
         * to the reported total.
         */
        public List<FileDownloadEntry> entries;
        public Map<String, String> extras;
    }

    public static class FileDownloadEntry {
        public String key;
        public String subKey;
        public long size;

        public FileDownloadEntry() {
        }
    }

    /**
     * Limits for one framework cache; strategy defaults to STRATEGY_MAX_SIZE and whitelist may be
     * null. Preset instances are shared static objects, so changing a returned config's fields
     * changes it for every later caller.
     */
    public static class LruConfig {
        public int maxSize;
        public int duration;
        public static final String MAX_SIZE_LRU_KEY = "max_size_lru";
        public static final String DURATION_LRU_KEY = "duration_lru";
        public static final String DURATION_SIZE_LRU_KEY = "duration_size_lru";
        public int strategy = STRATEGY_MAX_SIZE;
        public List<String> whitelist;

        public LruConfig(int maxSize, int duration) {
            this.maxSize = maxSize;
            this.duration = duration;
        }

        public LruConfig(int maxSize, int duration, List<String> whitelist) {
            this.maxSize = maxSize;
            this.duration = duration;
            this.whitelist = whitelist;
        }

        /**
         * Maps a strategy name onto the numeric constant, for example "duration_lru" to
         * STRATEGY_DURATION (5). A null or unknown name keeps the default STRATEGY_MAX_SIZE.
         */
        public LruConfig(int maxSize, int duration, List<String> whitelist, String strategy) {
            this(maxSize, duration, whitelist);
            if (TextUtils.equals(MAX_SIZE_LRU_KEY, strategy)) {
                this.strategy = STRATEGY_MAX_SIZE;
            } else if (TextUtils.equals(DURATION_LRU_KEY, strategy)) {
                this.strategy = STRATEGY_DURATION;
            } else if (TextUtils.equals(DURATION_SIZE_LRU_KEY, strategy)) {
                this.strategy = STRATEGY_DURATION_SIZE;
            }
        }

        @Override
        public String toString() {
            return "maxSize:" + maxSize + ",duration:" + duration + ",strategy:" + strategy + ",whitelist:" + whitelist;
        }

        /**
         * Each framework has a pair: index 0 is the normal tier and index 1 is used when
         * selectPreset is called with isLexcellent true. The *_SENSITIVE presets serve
         * storage-sensitive users.
         */
        public static class LruConfigPresets {
            public static final LruConfig MRN_FIRST = new LruConfig(150, 3);
            public static final LruConfig MRN_SECOND = new LruConfig(0, 1);
            public static final LruConfig MMP_FIRST = new LruConfig(90, 0);
            public static final LruConfig MMP_SECOND = new LruConfig(20, 0);
            public static final LruConfig MSC_FIRST = new LruConfig(80, 0);
            public static final LruConfig MSC_SECOND = new LruConfig(20, 0);
            public static final List<String> TITANSX_WHITELIST = Arrays.<String>asList(
                    "titansx_46c2390461a417a1798f0087e9e521ff",
                    "titansx_67e996c17b316828199b9e5abdb8d6de",
                    "titansx_f294b5544bc80b4144b2b3d6bab7a9a1");
            public static final LruConfig TITANSX_FIRST = new LruConfig(90, 0, TITANSX_WHITELIST);
            public static final LruConfig TITANSX_SECOND = new LruConfig(20,0,TITANSX_WHITELIST);
            public static final LruConfig TITANSX_SENSITIVE = new LruConfig(0, 0, TITANSX_WHITELIST);
            public static final LruConfig MACH_FIRST = new LruConfig(90,0);
            public static final LruConfig MACH_SECOND = new LruConfig(70, 0);
            public static final LruConfig MACH_SENSITIVE = new LruConfig(70, 0);

            public static final LruConfig DURATION_LRU = new LruConfig(MAX_CACHE_SIZE, 14, null, DURATION_LRU_KEY);

            public static final LruConfig MAP_PRESET = new LruConfig(200,0);
            public static final LruConfig MAX_CACHE_PRESET = new LruConfig(MAX_CACHE_SIZE, MAX_DAYS);
            public static final LruConfig NO_LIMIT_PRESET = new LruConfig(0, 0);
            public static final Map<String, LruConfig[]> PRESETS_BY_TYPE;

            static {
                // Each framework is reachable by its numeric id and by its lowercase name; "map"
                // has no numeric alias, and "5" is absent because selectPreset handles it
                // separately. The double-brace form creates an anonymous HashMap subclass.
                PRESETS_BY_TYPE = new HashMap<String, LruConfig[]>() {{
                    put(String.valueOf(1), new LruConfig[]{MRN_FIRST, MRN_SECOND});
                    put("mrn", new LruConfig[]{MRN_FIRST, MRN_SECOND});
                    put(String.valueOf(2), new LruConfig[]{MMP_FIRST, MMP_SECOND});
                    put("mmp", new LruConfig[]{MMP_FIRST, MMP_SECOND});
                    put(String.valueOf(3), new LruConfig[]{MSC_FIRST, MSC_SECOND});
                    put("msc", new LruConfig[]{MSC_FIRST, MSC_SECOND});
                    put(String.valueOf(4), new LruConfig[]{TITANSX_FIRST, TITANSX_SECOND});
                    put("titansx", new LruConfig[]{TITANSX_FIRST, TITANSX_SECOND});
                    put(String.valueOf(6), new LruConfig[]{MACH_FIRST, MACH_SECOND});
                    put("mach", new LruConfig[]{MACH_FIRST, MACH_SECOND});
                    put("map", new LruConfig[]{MAP_PRESET, MAP_PRESET});
                }};
            }

            /**
             * Chooses a built-in config when no enabled server category exists. For example, a
             * normal user with type "MMP" and isLexcellent true gets
             * PRESETS_BY_TYPE.get("mmp")[1], which is MMP_SECOND (20, 0). An unknown type gets
             * MAX_CACHE_PRESET, and an empty or null type returns it before the user type is read.
             */
            public static LruConfig selectPreset(String type, boolean isLexcellent) {
                if (TextUtils.isEmpty(type)) {
                    return MAX_CACHE_PRESET;
                }
                int userType = (int) getStorageSensitiveType();
                if (userType == CIPSStrategy.SENSITIVE_USER_TYPE) {
                    // Storage-sensitive users get their own table; any type other than titansx,
                    // mach or map, including "5", gets NO_LIMIT_PRESET (0, 0).
                    if (TextUtils.equals(type, String.valueOf(4)) || TextUtils.equals("titansx", type.toLowerCase())) {
                        return TITANSX_SENSITIVE;
                    } else if (TextUtils.equals(type, String.valueOf(6)) || TextUtils.equals("mach", type.toLowerCase())) {
                        return MACH_SENSITIVE;
                    } else if (TextUtils.equals("map", type.toLowerCase())) {
                        return MAP_PRESET;
                    } else {
                        return NO_LIMIT_PRESET;
                    }
                } else {
                    // Only the exact string "5" selects the duration-based preset (14 with
                    // MAX_CACHE_SIZE); it is compared before lowercasing and the table lookup.
                    if(TextUtils.equals(type,String.valueOf(5))){
                        return DURATION_LRU;
                    }
                    LruConfig[] configs = PRESETS_BY_TYPE.get(type.toLowerCase());
                    if (configs != null) {
                        // Control-group users always keep the first, normal tier even when
                        // isLexcellent is true.
                        if (userType == CIPSStrategy.CONTROL_USER_TYPE) {
                            return configs[0];
                        } else if (isLexcellent) {
                            return configs[1];
                        } else {
                            return configs[0];
                        }
                    }
                    return MAX_CACHE_PRESET;
                }
            }
        }

    }

    /**
     * 清理回调，供外部注册
     */
    public interface CleanHandler {
        /**
         * 按给定配置清理，返回清理结果
         */
        CleanResult clean(LruConfig config);
    }

    /**
     * Sends download sizes for one framework when reporting is enabled. One task is queued for
     * idle time to record the report in CLEANER, and another on the scheduler builds the metric. A
     * null report or an uninitialised class sends nothing.
     */
    private static void reportFileDownload(final String key, final FileDownloadReport stats) {
        if (!initialized) return;
        if (stats == null) return;
        if (Reporter.strategyConfig.isReportEnabled()) {
            Reporter.scheduler.postIdle(new Runnable() {
                @Override
                public void run() {
                    CIPSStrategy.getCleaner().recordDeletes(key, stats);
                }
            });
            Reporter.scheduler.post(new Runnable() {
                @Override
                public void run() {
                    // An absent or empty entry list posts no metric, although the idle recording
                    // task has already been queued.
                    if (stats.entries == null || stats.entries.isEmpty()) return;
                    JSONObject info = new JSONObject();
                    long totalSize = 0;
                    for (FileDownloadEntry cacheStrategyValue : stats.entries) {
                        if (cacheStrategyValue.size > 0) {
                            totalSize += cacheStrategyValue.size;
                            try {
                                // The key has no type or reason because -1 and null are skipped by
                                // buildCacheKey; for example key "mrn" and subKey "home" give
                                // "mrn_home".
                                info.put(buildStatKey(cacheStrategyValue.key, cacheStrategyValue.subKey, -1, null), cacheStrategyValue.size);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    Map<String, Object> tags = new HashMap<>();
                    tags.put(FRAMEWORK_KEY, key);
                    tags.put(AB_TEST_KEY, getBusinessAbTestKey(key));
                    // The metric value is the sum of positive entry sizes; the per-entry breakdown
                    // travels as the JSON string.
                    Reporter.report(FILE_DOWNLOAD_KEY, "", totalSize, tags, false, "m2", info.toString());
                }
            });
        }
    }

    /**
     * Reports a framework's cleanup result and may start framework-level cleanup. When isId is
     * true, key is a numeric id string used to look up the config by id. Posting happens only when
     * initialized, the result is non-null and reporting is enabled.
     */
    public static void reportCleanResultInternal(final String key, final CleanResult result, final boolean isId) {
        if (!initialized) return;
        if (result == null) return;
        if (Reporter.strategyConfig.isReportEnabled()) {
            Reporter.scheduler.postIdle(new Runnable() {
                @Override
                public void run() {
                    CIPSStrategy.getCleaner().recordDownloads(key, result);
                }
            });
            Reporter.scheduler.post(new Runnable() {
                @Override
                public void run() {
                    JSONObject info;
                    long successSize = 0;
                    // A success metric is sent only when removedFiles is non-empty; otherwise
                    // successSize stays 0 and is still passed to cleanByFramework below.
                    if (result.removedFiles != null && !result.removedFiles.isEmpty()) {
                        info = new JSONObject();
                        for (RemovedFile cacheStrategyValue : result.removedFiles) {
                            if (cacheStrategyValue.size > 0) {
                                successSize += cacheStrategyValue.size;
                                try {
                                    info.put(buildStatKey(cacheStrategyValue.bizName, cacheStrategyValue.fileName, -1, null), cacheStrategyValue.size);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        Map<String, Object> tags = new HashMap<>();
                        tags.put(FRAMEWORK_KEY, key);
                        tags.put(CLEAN_STRATEGY_KEY, STRATEGY_MAX_SIZE);
                        tags.put(AB_TEST_KEY, getBusinessAbTestKey(key));
                        if (result.extras != null) {
                            tags.put("extra", result.extras);
                        }
                        Reporter.report(LRU_CLEAN_KEY, "", successSize, tags, false, "m2", info.toString());
                    }
                    long totalFailedSize = 0;
                    if (result.failedFiles != null && !result.failedFiles.isEmpty()) {
                        info = new JSONObject();
                        for (RemovedFile cacheStrategyValue : result.failedFiles) {
                            if (cacheStrategyValue.size > 0) {
                                totalFailedSize += cacheStrategyValue.size;
                                try {
                                    // Failed entries include type and reason in the key, for
                                    // example bizName "mmp", fileName "pkg", fileType 2, reason
                                    // "locked" gives "mmp_pkg_2_locked".
                                    info.put(buildStatKey(cacheStrategyValue.bizName, cacheStrategyValue.fileName, cacheStrategyValue.fileType, cacheStrategyValue.reason), cacheStrategyValue.size);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        Map<String, Object> tags = new HashMap<>();
                        tags.put(FRAMEWORK_KEY, key);
                        tags.put(CLEAN_STRATEGY_KEY, STRATEGY_MAX_SIZE);
                        tags.put(AB_TEST_KEY, getBusinessAbTestKey(key));

                        Reporter.report(LRU_CLEAN_FAILED_KEY, "", totalFailedSize, tags, false, "m2", info.toString());
                    }

                    LruConfig config;

                    // The config is resolved on the scheduler thread at report time. An id string
                    // that fails to parse becomes -1 and is looked up as "-1".
                    if (isId) {
                        int id = PathMatcher.parseIntOrDefault(key, -1);
                        config = getLruConfigById(id);
                    } else {
                        config = getLruConfigByKey(key);
                    }
                    // Only limited configs start cleanup. For example, MAX_CACHE_PRESET (10240) is
                    // skipped, while MMP_FIRST (90) or NO_LIMIT_PRESET (0) proceed.
                    if (config.maxSize < MAX_CACHE_SIZE) {

                        StorageCleaner.cleanByFramework(key, config, result.policyType, successSize, totalFailedSize);
                    }
                }
            });
            oneTouchCleanState = STRATEGY_MAX_SIZE;
        }
    }

    /**
     * Interface for cleanup callback
     */
    public interface CleanCallback {
        /**
         * Called when cleanup is completed
         * @param totalSize The total size of files cleaned up
         */
        void onCleanFinished(long totalSize);
    }

    /**
     * 根据业务名获取LRU配置
     */
    public static LruConfig getLruConfigByKey(String key) {
        // The key and id lookups pass a null context, so the low-frequency checks inside fall back
        // to Reporter.context.
        return getLruConfigForContext(key,null);
    }

    /**
     * 根据业务id获取LRU配置
     */
    public static LruConfig getLruConfigById(int id) {
        return getLruConfigByIdAndContext(id, null);
    }

    public static LruConfig getLruConfigForContext(String key, Context context) {
        return getLruConfig(key, context);
    }

    public static LruConfig getLruConfigByIdAndContext(int id, Context context) {
        // Ids are looked up by their decimal string, so id 2 and key "2" resolve identically.
        return getLruConfig(String.valueOf(id), context);
    }

    /**
     * Goes through getTotalCacheSize, so measuring also deletes the two webview databases when
     * external storage is mounted.
     */
    public static long getCacheSizeForReport() {
        return getTotalCacheSize();
    }

    public static final ConcurrentHashMap<Integer, Callable<CleanResult>> getOneTouchCleanHandlers() {
        return oneTouchCleanHandlers;
    }

    public static void enable() {
        initialized = true;
    }

    /**
     * Delegates to the shared RepeatRecorder that the report tasks also record into.
     */
    public static void flushCleanStats() {
        CLEANER.advanceTimestamps();
    }

    public static int getOneTouchCleanState() {
        return oneTouchCleanState;
    }

    /**
     * Decides whether the user is both low-frequency and short of storage, caching the answer in
     * memory and in the metrics store. A null context returns false without caching, but the store
     * itself is always opened with Reporter.context.
     */
    public static boolean isLowFreqAndLowStorage(Context context) {
        if (lowFreqStorageCache == null) {
            if (context == null) {
                return false;
            }
            CIPStorageCenter storage = CIPStorageCenter.instance(Reporter.context, "mtplatform_cipsMetrics");
            long nowTimestamp = System.currentTimeMillis();
            long cacheTimestamp = storage.getLong(LOW_FREQ_STORAGE_TIMESTAMP_KEY, 0L);

            // A value computed earlier on the same UTC day is reused. The stored timestamp
            // defaults to 0, which only matches during the first day of the epoch, so a missing
            // record forces computation.
            if (nowTimestamp / MILLIS_PER_DAY == cacheTimestamp / MILLIS_PER_DAY) {
                lowFreqStorageCache = storage.getBoolean(LOW_FREQ_STORAGE_KEY, false);
                return lowFreqStorageCache;
            }
            // With no recorded frequency timestamp the answer is false, but it is neither cached
            // nor persisted, so the next call checks again.
            long lastFreqTimestamp = storage.getLong(FREQUENCY_TIMESTAMP_KEY, -1l);
            if (lastFreqTimestamp == -1l) {
                return false;
            }
            int activeDays = storage.getInteger(ACTIVE_DAYS_KEY, -1);
            // A missing (-1) or high (5 or more) active-day count means the user is not
            // low-frequency.
            if (activeDays < 0 || activeDays >= 5) {
                lowFreqStorageCache = false;
            } else {
                long daysSinceFirstUse = storage.getLong(DAYS_SINCE_FIRST_USE_KEY, -1);
                // Users with fewer than 30 days since first use, or with the value missing (-1),
                // are excluded. Otherwise the cache stays null and the storage test below decides.
                if (daysSinceFirstUse < 30) {
                    lowFreqStorageCache = false;
                }
            }
            if (lowFreqStorageCache == null) {
                long availableStorageSize = getAvailableStorageSize();
                long totalStorageSize = getTotalStorageSize();
                // Low storage means less than 12% free; for example 10 GB free of 100 GB gives 10
                // < 12 and true, while 15 GB free gives false.
                lowFreqStorageCache = availableStorageSize < totalStorageSize * 0.12;
            }
            // Persisting the value with today's timestamp lets other processes, or this one after
            // restart, skip the computation until the day changes.
            storage.setLong(LOW_FREQ_STORAGE_TIMESTAMP_KEY, nowTimestamp);
            storage.setBoolean(LOW_FREQ_STORAGE_KEY, lowFreqStorageCache);
        }
        return lowFreqStorageCache;
    }

    public static int getLowFreqStorageState(Context context) {
        int userType = (int) getStorageSensitiveType();
        // Control-group users are always reported as STATE_ZERO without consulting the
        // low-frequency check.
        if (userType == CIPSStrategy.CONTROL_USER_TYPE) {
            return STATE_ZERO;
        }
        // A given context is swapped for its application context, and a null one for
        // Reporter.context.
        context = null == context ? Reporter.context : context.getApplicationContext();
        return isLowFreqAndLowStorage(context) ? STATE_ONE : STATE_ZERO;
    }

    public static int getLowFreqStorageStatus() {
        return getLowFreqStorageState(null);
    }

    /**
     * 外部设置低频低存储用户标记
     */
    public static void setLowFreqAndStorage(final boolean isLowFreqAndStorage) {
        // Only the in-memory cache changes; nothing is persisted, so a restarted process goes back
        // to the stored or computed value.
        if (!Reporter.enabled) {
            return;
        }
        lowFreqStorageCache = isLowFreqAndStorage;
    }

    /**
     * Updates both the in-memory copy and the persisted string; the support flag is untouched.
     */
    public static void setStorageSensitive(String storageSensitive) {
        CIPStorageCenter storage = CIPStorageCenter.instance(Reporter.context, "mtplatform_cipsMetrics");
        storageSensitiveValue = storageSensitive;
        storage.setString(STORAGE_SENSITIVE_KEY, storageSensitiveValue);
    }

    /**
     * Returns -1 when recording is not enabled in the strategy config. Otherwise it parses the
     * stored string, with "0" (NONE_USER_TYPE) when unset and -2 when unparsable. The support flag
     * is read once per process and never refreshed.
     */
    public static long getStorageSensitiveType() {
        if (storageSensitiveEnabled == null) {
            storageSensitiveEnabled = isStorageSensitiveSupported();
        }
        if (!storageSensitiveEnabled) {
            return -1L;
        }
        if (storageSensitiveValue == null) {
            storageSensitiveValue = CIPStorageCenter.instance(Reporter.context, "mtplatform_cipsMetrics").getString(STORAGE_SENSITIVE_KEY, "0");
        }
        return PathMatcher.parseIntOrDefault(storageSensitiveValue, -2);
    }

    public static String getAbArenaKey() {
        // Sensitive and control users always get "default" regardless of what was stored.
        if (isSensitiveOrControlUser()) {
            return DEFAULT_KEY;
        }
        if (abArenaValue == null) {
            abArenaValue = CIPStorageCenter.instance(Reporter.context, "mtplatform_cipsMetrics").getString(AB_ARENA_KEY, DEFAULT_KEY);
        }
        return abArenaValue;
    }

    public static void setAbArenaKey(String abArenaKey) {
        // A stored key is overridden by "default" for sensitive and control users before it is
        // persisted.
        if (isSensitiveOrControlUser()) {
            abArenaValue = DEFAULT_KEY;
        } else {
            abArenaValue = abArenaKey;
        }
        CIPStorageCenter.instance(Reporter.context, "mtplatform_cipsMetrics").setString(AB_ARENA_KEY, abArenaValue);
    }

    /**
     * True for "clean1", "clean2" and "default", so sensitive and control users always count as a
     * clean group. The call also overwrites the cached arena value with the one just read.
     */
    public static boolean isCleanArenaGroup() {
        abArenaValue = getAbArenaKey();
        return TextUtils.equals(abArenaValue, "clean1") || TextUtils.equals(abArenaValue, "clean2")
                || TextUtils.equals(abArenaValue, DEFAULT_KEY);
    }

    public static boolean isSensitiveOrControlUser() {
        int userType = (int) getStorageSensitiveType();
        return userType == CIPSStrategy.SENSITIVE_USER_TYPE || userType == CIPSStrategy.CONTROL_USER_TYPE;
    }

    /**
     * Both helpers return the low-frequency/low-storage state, not the storage-sensitive type;
     * they differ only in which context they pass.
     */
    public static boolean isLowFreqUser() {
        int userType = (int) getLowFreqStorageStatus();
        return userType == CIPSStrategy.STATE_ONE;
    }

    public static boolean isStorageSensitiveUser(final Context context) {
        int userType = getLowFreqStorageState(context);
        return userType == CIPSStrategy.STATE_ONE;
    }

    public static boolean isLowFreqAndLowStorageNow() {
        return isLowFreqAndLowStorage(Reporter.context);
    }

    /**
     * Thresholds come from the "ghfhsConfig" object, defaulting to 5 games and 0.2. For example,
     * with defaults, 6 active games and 30 GB free of 100 GB, the result is 6 >= 5 and 30 >= 20,
     * so true. A missing game count reads as 0 and gives false.
     */
    public static boolean isActiveGameAndStorageExceeded() {
        JSONObject ghfhsConfig = Reporter.strategyConfig.getConfigValue("ghfhsConfig", new JSONObject());
        int lastActiveGameCount = DEFAULT_ACTIVE_GAME_COUNT;
        double lastStorageCount = DEFAULT_STORAGE_PERCENT;
        if (ghfhsConfig != null) {
            lastActiveGameCount = ghfhsConfig.optInt(LAST_ACTIVE_GAME_COUNT_KEY, DEFAULT_ACTIVE_GAME_COUNT);
            lastStorageCount = ghfhsConfig.optDouble("storage_percent", DEFAULT_STORAGE_PERCENT);
        }

        CIPStorageCenter storage = CIPStorageCenter.instance(Reporter.context, "mtplatform_cipsMetrics");
        int activeGameCount = storage.getInteger(LAST_ACTIVE_GAME_COUNT_KEY, 0);

        return (activeGameCount >= lastActiveGameCount && getAvailableStorageSize() >= getTotalStorageSize() * lastStorageCount);
    }

    /**
     * Experiment-driven variant of the low-frequency check, with thresholds taken from
     * StorageExperiment instead of fixed numbers. Control users get false immediately.
     */
    public static boolean isLowFreqAndLowStorageTrans() {

        int userType = (int) getStorageSensitiveType();
        if (userType == CIPSStrategy.CONTROL_USER_TYPE) {
            return false;
        }
        if (lowFreqStorageTransCache == null) {
            StorageExperiment storageExperiment = Reporter.strategyConfig.getStrategyCallback();
            // A missing or disabled experiment gives false without caching, so the callback is
            // consulted again on the next call.
            if (storageExperiment == null || !storageExperiment.enabled) {
                return false;
            }
            CIPStorageCenter storage = CIPStorageCenter.instance(Reporter.context, "mtplatform_cipsMetrics");
            long nowTimestamp = System.currentTimeMillis();
            long cacheTimestamp = storage.getLong(LOW_FREQ_STORAGE_TRANS_TIMESTAMP_KEY, 0L);

            if (nowTimestamp / MILLIS_PER_DAY == cacheTimestamp / MILLIS_PER_DAY) {
                lowFreqStorageTransCache = storage.getBoolean(LOW_FREQ_STORAGE_TRANS_KEY, false);
                return lowFreqStorageTransCache;
            }

            // A missing active-day count (-1) is below any non-negative days value and so goes on
            // to the storage test.
            int activeDays = storage.getInteger(ACTIVE_DAYS_KEY, -1);
            if (activeDays >= storageExperiment.days) {
                lowFreqStorageTransCache = false;
            } else {
                long availableStorageSize = getAvailableStorageSize();
                long totalStorageSize = getTotalStorageSize();
                // For example percent 0.15 with 10 GB free of 128 GB gives 10 < 19.2, so the user
                // qualifies.
                lowFreqStorageTransCache = availableStorageSize < totalStorageSize * storageExperiment.percent;
            }
            storage.setLong(LOW_FREQ_STORAGE_TRANS_TIMESTAMP_KEY, nowTimestamp);
            storage.setBoolean(LOW_FREQ_STORAGE_TRANS_KEY, lowFreqStorageTransCache);
        }
        return lowFreqStorageTransCache;
    }

    /**
     * Three-valued: -1 when the experiment is absent or disabled, otherwise STATE_ONE or
     * STATE_ZERO from the cached or computed check.
     */
    public static int getLowFreqStorageFlag() {
        StorageExperiment storageExperiment = Reporter.strategyConfig.getStrategyCallback();
        if (storageExperiment == null || !storageExperiment.enabled) {
            return -1;
        }
        return isLowFreqAndLowStorageTrans() ? STATE_ONE : STATE_ZERO;
    }

    /**
     * Sensitive users get "StorageSensitive_Clean", control users "default", and everyone else the
     * experiment group for the caller's string id. getBusinessAbTestKey applies the same rule to
     * any object through String.valueOf.
     */
    public static String getFrameworkAbTestKey(int caller) {
        long userType = getStorageSensitiveType();
        if (userType == CIPSStrategy.SENSITIVE_USER_TYPE) {
            CipsLogger.getInstance().log(TAG, "AutoCleanABTestKeyForFramework " + "存储框架", caller, "命中存储敏感实验策略");
            return STORAGE_SENSITIVE_CLEAN;
        } else if (userType == CIPSStrategy.CONTROL_USER_TYPE) {
            return DEFAULT_KEY;
        } else {
            return CleanExperiment.getGroup(String.valueOf(caller));
        }
    }

    public static String getBusinessAbTestKey(final Object caller){
        long userType = getStorageSensitiveType();
        if (userType == CIPSStrategy.SENSITIVE_USER_TYPE) {
            CipsLogger.getInstance().log(TAG, "AutoCleanABTestKeyForFramework " + "业务", caller, "命中存储敏感实验策略");
            return STORAGE_SENSITIVE_CLEAN;
        } else if (userType == CIPSStrategy.CONTROL_USER_TYPE) {
            return DEFAULT_KEY;
        } else {
            return CleanExperiment.getGroup(String.valueOf(caller));
        }
    }

    /**
     * Sums the internal cache directory and, when external storage is mounted, the external cache
     * directory and two webview database files. Any Throwable is swallowed and the sum so far is
     * returned, so a failure part-way gives a partial size.
     */
    public static long getTotalCacheSize() {
        long totalSize = 0L;
        try {
            File cacheDir = Reporter.context.getCacheDir();
            totalSize += FileSizeUtils.getSize(cacheDir);
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File externalCacheDir = Reporter.context.getExternalCacheDir();
                if (externalCacheDir != null) {
                    totalSize += FileSizeUtils.getSize(externalCacheDir);
                }
                File webviewDb = Reporter.context.getDatabasePath("webview.db");
                totalSize += FileSizeUtils.getSize(webviewDb);
                File webviewCacheDb = Reporter.context.getDatabasePath("webviewCache.db");
                totalSize += FileSizeUtils.getSize(webviewCacheDb);

                // Both databases are deleted after being measured, so this call frees space as
                // well as reporting it.
                Reporter.context.deleteDatabase("webview.db");
                Reporter.context.deleteDatabase("webviewCache.db");
            }
        } catch (Throwable e) {
        }
        return totalSize;
    }

    /**
     * Both sizes come from StatFs on the data partition, so the percentage checks compare free
     * space against that partition's capacity.
     */
    public static long getAvailableStorageSize() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        return FileSizeUtils.getAvailableBytes(statFs);
    }

    public static long getTotalStorageSize() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        return FileSizeUtils.getTotalBytes(statFs);
    }

    /**
     * Applies the experiment config only in the main process, meaning the process name equals the
     * package name ignoring case, and only for one fixed package name.
     */
    public static void fillMainProcessInfo(final Context context, final JSONObject strategyConfig) {
        final String current = ProcessUtils.getCurrentProcessName();
        final String mainProcessName = context.getPackageName();
        if (current.equalsIgnoreCase(mainProcessName) && mainProcessName.equals("com.example.hostapp")) {
            CleanExperiment.applyStrategyConfig(strategyConfig);
        }
    }

    public static void logLruConfig(String userId, String configType, LruConfig config){
        CipsLogger.getInstance().log(TAG, "getLRUConfig 业务:", userId, configType, config);
    }

    /**
     * Picks a category's level by priority: disabled or missing category gives null, sensitive
     * gets level one, control gets level four, and low-frequency users get level two. Next comes
     * level three when checkActiveGame is set and the game/storage test passes, then an experiment
     * entry keyed by the stored game count, then level four. Any chosen level may itself be null.
     */
    public static LruConfig selectLruConfig(StrategyConfig.CategoryConfig cateConfig, Map<Integer, LruConfig> experimentStrategies, boolean checkActiveGame) {
        if (cateConfig == null || !cateConfig.enabled) {
            return null;
        }
        int userType = (int) getStorageSensitiveType();
        if (userType == CIPSStrategy.SENSITIVE_USER_TYPE) {
            return cateConfig.levelOneLru;
        }
        if (userType == CIPSStrategy.CONTROL_USER_TYPE) {
            return cateConfig.levelFourLru;
        }
        if (isLowFreqUser() || isLowFreqAndLowStorageTrans()) {
            return cateConfig.levelTwoLru;
        }
        boolean preferLevelThree = checkActiveGame && cateConfig.levelThreeLru != null;

        if (preferLevelThree) {
            if (isActiveGameAndStorageExceeded()) {
                return cateConfig.levelThreeLru;
            }
        }

        // The stored game count defaults to -1, so a map with a -1 entry applies to users with no
        // recorded count.
        if (experimentStrategies != null) {
            CIPStorageCenter storage = CIPStorageCenter.instance(Reporter.context, "mtplatform_cipsMetrics");
            int lastActiveGame = storage.getInteger(LAST_ACTIVE_GAME_COUNT_KEY, -1);
            LruConfig experimentStrategy = experimentStrategies.get(lastActiveGame);
            if (experimentStrategy != null) {
                return experimentStrategy;
            }
        }

        return cateConfig.levelFourLru;
    }

    public static LruConfig selectLruConfigNoMap(StrategyConfig.CategoryConfig cateConfig) {
        return selectLruConfig(cateConfig, null, false);
    }

    /**
     * Resolves a config from an enabled category by user group. If the chosen level is null, for
     * example a sensitive user whose category lacks level one, it falls back to presets rather
     * than trying another level.
     */
    public static LruConfig resolveLruConfig(String userId, StrategyConfig.CategoryConfig cateConfig, Context context) {
        LruConfig configResult = null;
        // 对照组用户及无实验配置的用户使用正常用户配置
        boolean useNormalConfig = false;
        String logMessage = "";
        int userType = (int) getStorageSensitiveType();
        if (userType == CIPSStrategy.SENSITIVE_USER_TYPE) {
            LruConfig levelOne = cateConfig.levelOneLru;
            if (levelOne != null) {
                configResult = levelOne;
                logMessage = "存储敏感用户LRU配置";
            }
        } else if (userType == CIPSStrategy.CONTROL_USER_TYPE) {
            useNormalConfig = true;
        } else if (isStorageSensitiveUser(context) || isLowFreqAndLowStorageTrans()) {
            LruConfig levelTwo = cateConfig.levelTwoLru;
            if (levelTwo != null) {
                configResult = levelTwo;
                logMessage = "低频低存储用户LRU配置";
            }
        } else {
            LruConfig exp = CleanExperiment.getStrategy(userId);
            if (exp != null) {
                // The experiment config receives the category's whitelist, replacing any list it
                // already had.
                exp.whitelist = cateConfig.whitelist;
                configResult = exp;
                logMessage = "实验LRU配置";
            } else {
                useNormalConfig = true;
            }
        }

        if (useNormalConfig) {
            LruConfig levelFour = cateConfig.levelFourLru;
            if (levelFour != null) {
                configResult = levelFour;
                logMessage = "正常用户LRU配置";
            }
        }

        if (configResult != null) {
            logLruConfig(userId, logMessage, configResult);
            return configResult;
        } else {
            return getFallbackLruConfig(userId, context);
        }
    }

    /**
     * The second preset tier is chosen for low-frequency/low-storage users, for example "mrn"
     * gives MRN_SECOND (0, 1) instead of MRN_FIRST (150, 3).
     */
    public static LruConfig getFallbackLruConfig(String userId, Context context) {
        boolean preferSecond = isStorageSensitiveUser(context) || isLowFreqAndLowStorageTrans();
        LruConfig presetConfig = LruConfig.LruConfigPresets.selectPreset(userId, preferSecond);
        logLruConfig(userId, "命中兜底配置", presetConfig);
        return presetConfig;
    }

    /**
     * Entry point for all LRU lookups. Before enable() it returns the unlimited preset. Otherwise
     * an enabled category for userId is resolved by group and anything else falls back to presets.
     */
    public static LruConfig getLruConfig(String userId, Context context) {
        if (!initialized) {
            CipsLogger.getInstance().log(TAG, "getLRUConfig 存储治理总开关未开启，返回默认最大配置");
            return LruConfig.LruConfigPresets.MAX_CACHE_PRESET;
        }
        StrategyConfig strategyConfig = Reporter.strategyConfig;
        Map<String, StrategyConfig.CategoryConfig> categoryConfigMap = strategyConfig.getCategoryConfigs();
        if (categoryConfigMap != null) {
            StrategyConfig.CategoryConfig categoryConfig = categoryConfigMap.get(userId);
            if (categoryConfig != null && categoryConfig.enabled) {
                return resolveLruConfig(userId, categoryConfig, context);
            }
        }

        return getFallbackLruConfig(userId, context);
    }

    /**
     * 注册framework对应的清理回调
     */
    public static void registerCleanHandler(final int type, final CleanHandler cleanHandler) {
        // Types of 0 or below and null handlers are ignored; a later registration for the same
        // type replaces the earlier one.
        if (type > 0 && cleanHandler != null) {
            lruCleanHandlers.put(String.valueOf(type), cleanHandler);
        }
    }

    public static boolean isStorageSensitiveSupported() {
        return Reporter.strategyConfig.isRecordEnabled();
    }

    public static void reportFileDownloadByName(final String name, final FileDownloadReport stats) {
        reportFileDownload(name, stats);
    }

    public static void reportFileDownloadById(final int id, final FileDownloadReport stats) {
        reportFileDownload(String.valueOf(id), stats);
    }

    public static void reportCleanResult(final String name, final CleanResult result) {
        reportCleanResultInternal(name, result, false);
    }

    public static void reportCleanResultById(final int id, final CleanResult result) {
        reportCleanResultInternal(String.valueOf(id), result, true);
    }

    /**
     * Runs a registered handler synchronously on the caller's thread with the config for the same
     * name. It tags the result's extras with its source and reports it by name, so the follow-up
     * config lookup uses the name path.
     */
    public static void activeLruClean(final String name) {
        CleanHandler handler = lruCleanHandlers.get(name);
        if (handler != null) {
            CleanResult data = handler.clean(getLruConfig(name, null));
            if (data.extras == null) {
                data.extras = new HashMap<>();
            }
            data.extras.put("cips_source", "activeLRUClean");
            reportCleanResult(name, data);
        }
    }

    /**
     * Returns true when a pre-download should be skipped. Rules apply in order: a path listed in
     * an enabled clean limit always allows the download, even for sensitive users, and sensitive
     * users are then refused. Non-control users are refused when low-frequency; if their framework
     * has an experiment duration, the experiment check alone decides, otherwise an active
     * one-touch clean refuses. Finally the rate-limit rule is checked with the clean limit, which
     * may be null.
     */
    public static boolean disablePredownload(final int framework, final String key) {
        if (initialized) {
            StrategyConfig.CleanLimit cleanLimit = null;
            Map<String, StrategyConfig.CleanLimit> cleanLimitMap = Reporter.strategyConfig.getCleanLimits();
            if (null != cleanLimitMap && cleanLimitMap.size() > 0) {
                cleanLimit = cleanLimitMap.get(String.valueOf(framework));
                if (cleanLimit != null && cleanLimit.isEnabled()) {
                    if (cleanLimit.getPaths().contains(key)) {
                        return false;
                    }
                }
            }
            long userType = getStorageSensitiveType();
            if (userType == CIPSStrategy.SENSITIVE_USER_TYPE) {
                CipsLogger.getInstance().log(TAG, "disablePredownload 存储敏感用户不做预下载:", key);
                return true;
            }
            if (userType != CIPSStrategy.CONTROL_USER_TYPE) {
                if (isLowFreqUser() || isLowFreqAndLowStorageTrans()) {
                    CipsLogger.getInstance().log(TAG, "disablePredownload 低频低存储用户不做预下载:", key);
                    return true;
                }
                // Whenever a duration exists this branch returns, so the one-touch check and the
                // final rule are never reached for that framework.
                long[] typeDuration = CleanExperiment.getTypeDuration(framework);
                if (typeDuration != null) {
                    boolean hitStrategy = CipsPreDownloadStrategy.getInstance().checkStrategy(framework, key);
                    if (hitStrategy) {
                        CipsLogger.getInstance().log(TAG, "disablePredownload 存储实验命中不做预下载:", key);
                    }
                    return hitStrategy;
                }
                if (oneTouchCleanState == ONE_TOUCH_CLEAN_FLAG) {
                    CipsLogger.getInstance().log(TAG, "disablePredownload 用户主动一键清理不做预下载:", key);
                    return true;
                }
            }
            // Control users reach this point directly after the whitelist check, so this rule is
            // their only restriction.
            boolean isDisabled = CipsPreDownloadStrategy.getInstance().checkRule(cleanLimit, key);
            if (isDisabled) {
                if (userType == CIPSStrategy.CONTROL_USER_TYPE) {
                    CipsLogger.getInstance().log(TAG, "disablePredownload 存储敏感实验对照组用户兜底命中预下载限频策略，不做预下载:", key);

                } else {
                    CipsLogger.getInstance().log(TAG, "disablePredownload 普通用户兜底命中预下载限频策略，不做预下载:", key);
                }
            }
            return isDisabled;
        } else {
            CipsLogger.getInstance().log(TAG, "disablePredownload 存储治理总开关关闭，不控制预下载");
            return false;
        }
    }

    /**
     * Created during class initialisation and shared by all report tasks.
     */
    public static final RepeatRecorder CLEANER = new RepeatRecorder();

    public static RepeatRecorder getCleaner() {
        return CLEANER;
    }

    public static String buildStatKey(String key, String subKey, int type, String reason) {
        return buildCacheKey(key, subKey, type, reason);
    }

    /**
     * Joins the non-empty parts with underscores, adding type only when positive. For example
     * ("mrn", "home", 2, "busy") gives "mrn_home_2_busy", and an empty key with subKey "x" gives
     * "_x".
     */
    public static String buildCacheKey(String key, String subKey, int type, String reason) {
        StringBuilder result = new StringBuilder();
        if (!TextUtils.isEmpty(key)) {
            result.append(key);
        }
        if (!TextUtils.isEmpty(subKey)) {
            result.append("_").append(subKey);
        }
        if (type > 0) {
            result.append("_").append(type);
        }
        if (!TextUtils.isEmpty(reason)) {
            result.append("_").append(reason);
        }
        return result.toString();
    }

    /**
     * 用户主动触发一键清理
     */
    public static void onActiveCleanTriggered(final 	CleanCallback cleanCallback) {
        // A null callback is only logged.
        if (cleanCallback == null) {
            CipsLogger.getInstance().log(TAG, "onActiveCleanTriggered cleanCallback为空直接返回");
            return;
        }
        // When one-touch cleaning is not enabled, the callback runs synchronously with the
        // measured cache size, which also deletes the webview databases, and no handlers run.
        if (isOneTouchCleanSupported()) {
            oneTouchCleanState = ONE_TOUCH_CLEAN_FLAG;
            onCleanTriggered(cleanCallback, oneTouchCleanState);
        } else {
            long cleanSize = getTotalCacheSize();
            cleanCallback.onCleanFinished(cleanSize);
            CipsLogger.getInstance().log(TAG, "onActiveCleanTriggered cleanTotalSize:", cleanSize);
        }
    }

    /**
     * Register a one-touch cleanup processor
     *
     * @param type
     * @param callback
     */
    public static void registerOneTouchCleanHandler(final int type, Callable<CleanResult> callback) {
        // Ignored before enable(); a later registration for the same type replaces the earlier
        // callable.
        if (!CIPSStrategy.initialized) {
            return;
        }
        CIPSStrategy.getOneTouchCleanHandlers().put(type, callback);
        new StringBuilder().append("registerOneTouchCleanHandler: ").append(type);
    }

    /**
     * One-touch support follows the strategy config's adjusted flag.
     */
    public static boolean isOneTouchCleanSupported() {
        return Reporter.strategyConfig.isAdjusted();
    }

    /**
     * 一键清理
     *
     * @param callback 一键清理回调
     * @param status 清理标志
     */
    public static void onCleanTriggered(final CleanCallback callback, final int status) {
        // Runs every registered one-touch handler on the scheduler thread, adds map and cache
        // sizes, sends one report and then calls back on that same thread.
        Reporter.scheduler.post(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> tags = new HashMap<>();
                tags.put(CLEAN_STRATEGY_KEY, status);
                long totalSize = 0;
                JSONObject info = new JSONObject();
                for (final Map.Entry<Integer, Callable<CleanResult>> entry : CIPSStrategy.getOneTouchCleanHandlers().entrySet()) {
                    long successSize = 0;
                    final int platformId = entry.getKey();
                    // The tags map is shared across iterations, so the AB key in the final report
                    // is the one for whichever handler was iterated last.
                    tags.put(AB_TEST_KEY,CIPSStrategy.getFrameworkAbTestKey(platformId));
                    Callable<CleanResult> dataCallback = entry.getValue();
                    if (dataCallback != null) {
                        try {
                            CleanResult cleanResult = (CleanResult)dataCallback.call();
                            // A handler returning null or no removedFiles is logged and adds
                            // nothing; its failed files are then not counted either.
                            if (cleanResult != null && cleanResult.removedFiles != null) {
                                for (RemovedFile cacheStrategyValueList : cleanResult.removedFiles) {
                                    successSize += cacheStrategyValueList.size;
                                }
                                long failedSize = 0;
                                if (cleanResult.failedFiles != null) {
                                    for (final RemovedFile cacheStrategyValue : cleanResult.failedFiles) {
                                        failedSize += cacheStrategyValue.size;
                                    }
                                }
                                // Sizes here include entries of any sign, unlike the clean
                                // reports, which skip sizes of 0 or below.
                                info.put(platformId + "_cleanSuccessSize", successSize);
                                info.put(platformId + "_cleanFailedSize", failedSize);
                            }  else {
                                CipsLogger.getInstance().log(TAG, "onCleanTriggered 业务:", platformId, "清理失败:", cleanResult == null ? "data为空" : "data.removedFiles为空");
                            }
                        } catch (Throwable e) {
                            CipsLogger.getInstance().log(TAG, "onCleanTriggered 业务:", platformId, "Error in callable call:", e);
                        }

                    } else {
                        CipsLogger.getInstance().log(TAG, "onCleanTriggered 业务:", platformId, "清理失败: callable为空");
                    }
                    totalSize += successSize;
                    CipsLogger.getInstance().log(TAG, "onCleanTriggered 业务:", platformId, "totalSize:", successSize);
                }

                // Get file size
                long mapTotalSize = MapCleanTask.oneTouchClean();
                // The cache size is measured after the handlers and the map clean have run, and
                // measuring also deletes the webview databases.
                long fileSize = getCacheSizeForReport();
                try {
                    info.put("map_cleanSuccessSize", mapTotalSize);
                    info.put("cache", fileSize);
                    CipsLogger.getInstance().log(TAG, "onCleanTriggered 业务: map totalSize:", mapTotalSize,"，cache totalSize:",fileSize);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // For example, handlers removing 300 and 200 bytes, a map clean of 50 and a
                // remaining cache of 1000 give a reported total of 1550.
                totalSize = totalSize + mapTotalSize + fileSize;
                Reporter.report(ONE_TOUCH_CLEAN_KEY, "", totalSize, tags, false, "m2", info.toString());
                callback.onCleanFinished(totalSize);
            }
        });
    }

}
