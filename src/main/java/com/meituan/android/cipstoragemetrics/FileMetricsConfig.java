/*
 * Holds process-wide, static settings for storage metrics and cleanup, read from the strategy
 * configuration exposed by Reporter and kept in public static fields that other code reads
 * directly. init opens the "mtplatform_cipsMetrics" storage center, records the strategy name,
 * then runs the loaders in a fixed order. Channel-report settings and the hfhs settings are loaded
 * lazily on first access and cached. setStrategyTestConfig and getHfhsConfig write through
 * mCipsCenter, so init must run before them; otherwise setStrategyTestConfig throws on a null
 * center and getHfhsConfig skips persisting.
 */
package com.meituan.android.cipstoragemetrics;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPSStrategy;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CipsEnvironment;
import com.meituan.android.cipstorage.CipsRuntime;
import com.meituan.android.cipstorage.Reporter;
import com.meituan.android.cipstorage.utils.CipsLogger;
import com.meituan.android.cipstorage.utils.DefaultLogger;
import com.sankuai.android.jarvis.Jarvis;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class FileMetricsConfig {

    public static final String TAG = "FileMetricsConfig";
    public static CIPStorageCenter mCipsCenter;

    // channel report config, default rate = 1.0
    public static final double DEFAULT_RATE = 1.0;
    /**
     * Stays null until loadChannelReportConfig runs; after that call it and channels are both
     * non-null, so the getters load only once.
     */
    public static Double rate;
    /**
     * Channel key to string value, taken as-is from the "channels" object; empty when the config
     * has no such object.
     */
    public static Map<String, String> channels;

    // storage threshold, default 1228.8, fallback for low-frequency or ssu users 500
    public static final double DEFAULT_STORAGE_THRESHOLD = 1228.8;
    public static final double LFLS_STORAGE_THRESHOLD = 500.0;
    public static double storageThreshold = DEFAULT_STORAGE_THRESHOLD;
    // file size threshold, default 20, fallback for low-frequency or ssu users 10
    public static final double DEFAULT_FILE_SIZE_THRESHOLD = 20.0;
    public static final double LFLS_FILE_SIZE_THRESHOLD = 10.0;
    public static double fileSizeThreshold = DEFAULT_FILE_SIZE_THRESHOLD;

    /**
     * Set by loadChannelList; channelList is only filled when this is true and the array is
     * non-empty.
     */
    public static boolean enabled = false;
    public static List<String> channelList = null;

    // 清理时机/延迟时间配置
    public static String opportunity = "background";
    /**
     * Read together with opportunity; both keep these defaults when the matching section of the
     * clean-opportunity config is missing.
     */
    public static int delay = 2;

    public static CIPStorageCenter getStorageCenter() {
        return mCipsCenter;
    }

    public static double getRate() {
        if (rate == null) {
            // Also overwrites channels, since the loader always sets both fields together.
            loadChannelReportConfig();
        }
        return rate;
    }

    public static Map<String, String> getChannels() {
        if (channels == null) {
            loadChannelReportConfig();
        }
        return channels;
    }

    /**
     * Built once by getHfhsConfig and then returned as-is, so later config changes are not seen in
     * this process.
     */
    public static HfhsConfig hfhsConfig;

    /**
     * Falls back field by field: a config without "rate" gives 1.0, and one without "channels"
     * leaves an empty map, so callers never get null.
     */
    public static void loadChannelReportConfig() {
        JSONObject config = Reporter.strategyConfig.getConfigValue("channelReportConfig", new JSONObject());
        if (config != null) {
            rate = config.optDouble("rate", DEFAULT_RATE);
            JSONObject channelsJson = config.optJSONObject("channels");
            if (channelsJson != null) {
                channels = new HashMap<>();
                Iterator<String> keys = channelsJson.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // optString yields an empty string for a value it cannot convert instead of
                    // failing, so every key is kept.
                    channels.put(key, channelsJson.optString(key));
                }
            }
        }
        if (rate == null) {
            rate = DEFAULT_RATE;
        }
        if (channels == null) {
            channels = Collections.emptyMap();
        }
    }

    public static class HfhsConfig {

        public static final String ENABLE_KEY = "hfhs_config_enable";

        public boolean enable = false;
        public int groupLunchDay = 15;
        //高频活跃游戏个数
        public int activeGameCount = 4;
        //存储比例
        public double storagePercent = 0.2;
    }

    public static HfhsConfig getHfhsConfig() {
        if (hfhsConfig != null) {
            return hfhsConfig;
        }
        JSONObject config = Reporter.strategyConfig.getConfigValue("hfhsConfig", new JSONObject());
        hfhsConfig = new HfhsConfig();
        hfhsConfig.enable = config.optBoolean("enable", false);
        // Persisting the flag lets isHfhsConfigEnabled answer from storage alone without reading
        // the config.
        if (mCipsCenter != null) {
            mCipsCenter.setBoolean(HfhsConfig.ENABLE_KEY, hfhsConfig.enable);
        }
        hfhsConfig.groupLunchDay = config.optInt("group_lunch_day", 15);
        hfhsConfig.activeGameCount = config.optInt("active_game_count", 4);
        hfhsConfig.storagePercent = config.optDouble("storage_percent", 0.2);
        return hfhsConfig;
    }

    /**
     * Reads the same named storage that init opens, so it returns true only after getHfhsConfig
     * has stored an enabled flag there; before that it gives false.
     */
    public static boolean isHfhsConfigEnabled(Context context) {
        CIPStorageCenter cipsCenter = CIPStorageCenter.instance(context, "mtplatform_cipsMetrics");
        return cipsCenter.getBoolean(HfhsConfig.ENABLE_KEY, false);
    }

    public static void init(Context context) {
        mCipsCenter = CIPStorageCenter.instance(context, "mtplatform_cipsMetrics");
        String strategyName = CipsEnvironment.resolveStrategyName();
        CipsRuntime.getInstance().setStrategyName(strategyName);
        // Runs first so the logger is set before the later steps call CipsLogger.
        reportStorageMetrics();
        loadStorageThresholds();
        loadChannelList();
        setStrategyTestConfig();
        setCleanOpportunityConfig();
    }

    /**
     * Picks one section of the clean-opportunity config by user type: sensitive type 1 uses "ssu",
     * type 2 uses "normal", otherwise low-frequency users (or the low-frequency, low-storage case)
     * use "lfls" and everyone else "normal". The type checks come first, so a type-2 user who is
     * also low-frequency still gets "normal".
     */
    public static void setCleanOpportunityConfig() {
        JSONObject cleanOpportunityConfig = Reporter.strategyConfig.getCleanOpportunityConfig();
        if (cleanOpportunityConfig == null) {
            CipsLogger.getInstance().log(TAG, "setCleanOpportunityConfig cleanOpportunityConfig为空");
            return;
        }
        long storageSensitiveType = CIPSStrategy.getStorageSensitiveType();
        JSONObject opportunityObject;
        if (storageSensitiveType == 1) {
            opportunityObject = cleanOpportunityConfig.optJSONObject("ssu");
        } else if (storageSensitiveType == 2) {
            opportunityObject = cleanOpportunityConfig.optJSONObject("normal");
        } else if (CIPSStrategy.isLowFreqUser() || CIPSStrategy.isLowFreqAndLowStorageTrans()) {
            opportunityObject = cleanOpportunityConfig.optJSONObject("lfls");
        } else {
            opportunityObject = cleanOpportunityConfig.optJSONObject("normal");
        }
        if (opportunityObject != null) {
            opportunity = opportunityObject.optString("opportunity", "background");
            delay = opportunityObject.optInt("delay", 2);
            CipsLogger.getInstance().log(TAG, "setCleanOpportunityConfig opportunity:", opportunity, "delay:", delay);
        } else {
            CipsLogger.getInstance().log(TAG, "setCleanOpportunityConfig opportunityObject为空，cleanOpportunityConfig:", cleanOpportunityConfig);
        }
    }

    /**
     * The config key depends only on isLowFreqUser, but the fallback also covers sensitive type 1.
     * Example: a type-1 user who is not low-frequency reads "storageThreshold"; if it is set, that
     * value wins, otherwise 500 is used instead of 1228.8. A null map leaves both thresholds
     * unchanged.
     */
    public static void loadStorageThresholds() {
        Map<String, Double> sizeMap = Reporter.strategyConfig.getSizeThresholds();
        if (sizeMap != null) {
            // without a configured value, low-frequency and ssu users fall back to 500, others to 1228.8
            String thresholdKey = CIPSStrategy.isLowFreqUser() ? "storageThreshold_lfls" : "storageThreshold";
            Double thresholdInConfig = sizeMap.get(thresholdKey);
            if (thresholdInConfig != null) {
                storageThreshold = thresholdInConfig;
            } else if (CIPSStrategy.isLowFreqUser() || CIPSStrategy.getStorageSensitiveType() == 1) {
                storageThreshold = LFLS_STORAGE_THRESHOLD;
            } else {
                storageThreshold = DEFAULT_STORAGE_THRESHOLD;
            }

            // without a configured value, low-frequency and ssu users fall back to 10, others to 20
            String fileSizeKey = CIPSStrategy.isLowFreqUser() ? "fileSizeThreshold_lfls" : "fileSizeThreshold";
            Double fileSizeInConfig = sizeMap.get(fileSizeKey);
            if (fileSizeInConfig != null) {
                fileSizeThreshold = fileSizeInConfig;
            } else if (CIPSStrategy.isLowFreqUser() || CIPSStrategy.getStorageSensitiveType() == 1) {
                fileSizeThreshold = LFLS_FILE_SIZE_THRESHOLD;
            } else {
                fileSizeThreshold = DEFAULT_FILE_SIZE_THRESHOLD;
            }
        }

    }

    /**
     * Does nothing when logging is disabled; otherwise swaps in DefaultLogger only if the strategy
     * config enables logging.
     */
    public static void reportStorageMetrics() {
        if (Reporter.logDisabled) {
            return;
        }
        if (Reporter.strategyConfig.isLogEnabled()) {
            CipsLogger.setLogger(new DefaultLogger());
        }
    }

    /**
     * Recomputes the stored "total_size" when the config carries a non-empty version and either no
     * size is stored yet (read as 0) or the version differs from the stored "config_version".
     * Example: version "v2" with local "v1" triggers a recompute; matching versions with a stored
     * size only log that size.
     */
    public static void setStrategyTestConfig() {
        JSONObject versionConfig = Reporter.strategyConfig.getStrategyTestConfig();
        if (versionConfig != null) {
            String version = versionConfig.optString("version", "");
            String localVersion = mCipsCenter.getString("config_version", "");
            double totalSize = -1;
            if (!TextUtils.isEmpty(version) && (mCipsCenter.getDouble("total_size", 0) == 0 || !version.equals(localVersion))) {
                // On Android O and above the size is computed on the calling thread; below O the
                // work is deferred instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    totalSize = com.meituan.android.cipstoragemetrics.StorageMetricsCollector.computeTotalSize();
                    CipsLogger.getInstance().log(TAG, "setStrategyTestConfig totalSize:", totalSize, "version:", version, "localVersion:", localVersion);
                    mCipsCenter.setDouble("total_size", totalSize);
                } else {
                    // A single-thread scheduler runs the computation once after 10 seconds and is
                    // shut down in finally, even when the computation throws.
                    final ScheduledExecutorService scheduler = Jarvis.newSingleThreadScheduledExecutor("cip-get-delay-task");
                    scheduler.schedule(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                double totalSize = com.meituan.android.cipstoragemetrics.StorageMetricsCollector.computeTotalSize();
                                CipsLogger.getInstance().log(TAG, "setStrategyTestConfig totalSize:", totalSize);
                                FileMetricsConfig.getStorageCenter().setDouble("total_size", totalSize);
                            } finally {
                                scheduler.shutdown();
                            }
                        }
                    }, 10 * 1000, TimeUnit.MILLISECONDS);
                }
            } else {
                totalSize = mCipsCenter.getDouble("total_size", -1);
                CipsLogger.getInstance().log(TAG, "setStrategyTestConfig totalSize:", totalSize, "version:", version, "localVersion:", localVersion);
            }
        }
    }

    /**
     * "enable" defaults to false when absent. channelList is replaced only by a non-empty array,
     * so an empty or missing array leaves the previous list (initially null). Arrays.asList gives
     * a fixed-size list.
     */
    public static void loadChannelList() {
        JSONObject config = Reporter.strategyConfig.getChannelListConfig();
        if (config != null) {
            enabled = config.optBoolean("enable", false);
            if (enabled) {
                JSONArray array = config.optJSONArray("channelList");
                if (array != null && array.length() != 0) {
                    int size = array.length();
                    String[] channels = new String[size];
                    for (int i = 0; i < size; i++) {
                        channels[i] = array.optString(i);
                    }
                    channelList = Arrays.asList(channels);
                }
            }
        }
    }
}
