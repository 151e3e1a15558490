package com.meituan.android.mrn.monitor.rollbackefficiency;

import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.mrn.common.MRNContextHolder;
import com.meituan.android.mrn.common.MRNPreferenceUtils;
import com.meituan.android.mrn.config.MRNCommonConfig;
import com.sankuai.android.jarvis.Jarvis;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

/**
 * MRN Used Version Manager
 * Features:
 * 1. Asynchronously load historical version information
 * 2. Record versions used for historical rendering
 * 3. Automatically clean up expired version information (default TTL is 30 days)
 * 4. Record received rollback versions
 * 5. Control the enabling/disabling of version tracking through configuration
 */
public class UsedVersionManager {

    public static final String TAG = "MRNUsedVersionManager";

    /**
     * expired data 30days
     */
    public static final long EXPIRY_MS = 30L * 24 * 60 * 60 * 1000;

    public static final String KEY_LAST_UPDATE_TIME = "bundleLastUpdateTime";

    public static volatile UsedVersionManager instance;

    /**
     * Used to execute asynchronous tasks
     */
    public static ExecutorService executor = Jarvis.newSingleThreadExecutor("mrn-rollback-efficiency");

    /**
     * Last update time
     * key   - bundle key
     * value - The timestamp of the last update of bundle, unit ms
     */
    public Map<String, Long> bundleLastUpdateTimes = new ConcurrentHashMap<>();

    /**
     * Has it been loaded? value: true means loaded
     */
    public Map<String, Boolean> loadedKeys = new ConcurrentHashMap<>();

    public Object lock = new Object();

    public UsedVersionManager() {
    }

    public static UsedVersionManager getInstance() {
        // Double-checked locking. The volatile on instance makes sure other threads see a fully
        // built object.
        if (instance == null) {
            synchronized (UsedVersionManager.class) {
                if (instance == null) {
                    instance = new UsedVersionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Whether it is enabled, this value is only read during initialization
     */
    public boolean enabled = false;

    /**
     * Initialize manager
     */
    public void initialize() {
        // enabled is read only here. Until initialize runs, or if the config turns it off, every
        // record and get call returns at once or returns empty.
        enabled = MRNCommonConfig.getInstance().isBundleRollbackReportV2Enabled();
        if (!enabled) {
            return;
        }

        // Only schedule the initial load once
        if (loadScheduled) {
            return;
        }
        loadScheduled = true;

        // All storage work goes through one single-thread executor, so loads, records and saves
        // run in the order they were submitted.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                loadAndClearExpired();
            }
        });
    }

    /**
     * Preload the version information of the specified biz.
     */
    public void preloadVersionInfo(String bizName) {
        // isEnabled reads the same field as enabled. An empty biz name or disabled tracking
        // returns without queuing any work.
        if (TextUtils.isEmpty(bizName) || !isEnabled()) {
            return;
        }

        executor.submit(new Runnable() {
            @Override
            public void run() {
                loadVersionInfoAsync(bizName);
            }
        });
    }

    /**
     * Record the rollback version received but not used.
     */
    public void recordReceiveRollbackVersion(final String bizName, final String version) {
        if (!enabled) {
            return;
        }

        // Empty names or versions are dropped before anything is queued, so storage keys always
        // have a non-empty suffix.
        if (TextUtils.isEmpty(bizName) || TextUtils.isEmpty(version)) {
            return;
        }

        executor.submit(new Runnable() {
            @Override
            public void run() {
                addReceiveRollbackVersion(bizName, version);
            }
        });
    }

    /**
     * Record the version of a bundle.
     * 1、Record historical version information.
     * 2、Record the latest update time of each Bundle to facilitate the cleaning of historical information.
     */
    public void recordUsedVersion(final String bizName, final String version) {
        if (!enabled) {
            return;
        }

        if (TextUtils.isEmpty(version) || TextUtils.isEmpty(bizName)) {
            return;
        }

        executor.submit(new Runnable() {
            @Override
            public void run() {
                addUsedVersion(bizName, version);
            }
        });
    }

    /**
     * Retrieve available versions for a given biz name.
     * This includes the latest version and the historically used versions.
     *
     * @param bizName The name of the biz
     * @return A list of available version strings
     */
    public List<String> getAvailableVersions(String bizName) {
        if (!enabled) {
            return new ArrayList<>();
        }

        // These getters read on the calling thread while the executor may still be loading. A biz
        // that is not loaded yet gives an empty list, not an error.
        MRNHistoryVersionInfo historyVersionInfo = historyInfoMap.get(bizName);
        if (null == historyVersionInfo) {
            return new ArrayList<>();
        }

        // A set, so a version that is both the latest one and in the history appears only once.
        Set<String> availableVersions = new HashSet<>();

        // latest version
        long now = System.currentTimeMillis();
        // The latest version has its own 30-day limit measured from latestVersionTime, not the
        // 2-day retention used for history entries.
        if (!TextUtils.isEmpty(historyVersionInfo.latestVersion) &&
                now - historyVersionInfo.latestVersionTime < EXPIRY_MS) {
            availableVersions.add(historyVersionInfo.latestVersion);
        } else {
            // An empty or expired latest version is cleared in memory only and nothing is saved
            // here; storage keeps the old value until the next save for this biz.
            historyVersionInfo.latestVersion = null;
        }

        // history used
        availableVersions.addAll(filterValidVersions(historyVersionInfo.historyUsedVersionMap));

        return new ArrayList<>(availableVersions);
    }

    /**
     * Retrieve the list of received rollback versions for a given biz name.
     *
     * @param bizName The name of the biz
     * @return A list of valid received rollback version strings
     */
    public List<String> getReceivedRollbackVersions(String bizName) {
        if (!enabled) {
            return new ArrayList<>();
        }

        MRNHistoryVersionInfo historyVersionInfo = historyInfoMap.get(bizName);
        if (null == historyVersionInfo) {
            return new ArrayList<>();
        }

        // receive rollback
        return filterValidVersions(historyVersionInfo.receiveRollbackVersionMap);
    }

    /**
     * Filter out expired versions and retain valid ones from the version map.
     *
     * @param versionMap Map of version strings and their corresponding timestamps
     * @return A list of valid version strings
     */
    public final List<String> filterValidVersions(Map<String, Long> versionMap) {
        if (versionMap == null || versionMap.isEmpty()) {
            return new ArrayList<>();
        }

        List<String> validVersions = new ArrayList<>();
        long currentTime = System.currentTimeMillis();
        long retentionPeriod = getRetentionDuration();
        List<String> expiredVersions = new ArrayList<>();

        for (String version : versionMap.keySet()) {
            Long timestamp = versionMap.get(version);
            // A null timestamp counts as expired and the entry is removed, not returned.
            if (timestamp != null && (currentTime - timestamp < retentionPeriod)) {
                if (!validVersions.contains(version)) {
                    validVersions.add(version);
                }
            } else {
                expiredVersions.add(version);
            }
        }

        // Remove expired version entries
        for (String expiredVersion : expiredVersions) {
            // This changes the map passed in, so a read through getAvailableVersions or
            // getReceivedRollbackVersions also removes expired entries from the live history
            // object.
            versionMap.remove(expiredVersion);
        }

        return validVersions;
    }

    /**
     * Load bundleLastUpdateTimes and clear expired data. default:30days
     */
    private void loadAndClearExpired() {
        // Load last update times
        loadLastUpdateTimes();

        // This runs on the executor thread, after the stored update times have been merged into
        // memory.
        FLog.k(TAG, "loadBundleLastUpdateTime before clearExpiredData", System.currentTimeMillis(), bundleLastUpdateTimes);
        // clear outdated data
        clearExpiredData();
        FLog.j(TAG, "loadBundleLastUpdateTime after clearExpiredData", bundleLastUpdateTimes);
    }

    /**
     * Whether the initial load has been scheduled
     */
    public volatile boolean loadScheduled = false;

    public final void loadLastUpdateTimes() {
        String cipValue = readFromStorage(KEY_LAST_UPDATE_TIME);
        if (TextUtils.isEmpty(cipValue)) {
            return;
        }

        FLog.J(TAG, "loadBundleLastUpdateTime CIP Value: " + cipValue);
        try {
            Type type = new TypeToken<Map<String, Long>>() {
            }.getType();
            Map<String, Long> restoredMap = new Gson().fromJson(cipValue, type);
            if (restoredMap != null && !restoredMap.isEmpty()) {
                Set<String> bizBundleNames = restoredMap.keySet();
                for (String bizBundleName : bizBundleNames) {
                    if (TextUtils.isEmpty(bizBundleName)) {
                        continue;
                    }

                    // Values already in memory are kept, because an in-memory time was recorded in
                    // this process and is newer than the stored one.
                    if (!bundleLastUpdateTimes.containsKey(bizBundleName)) {
                        bundleLastUpdateTimes.put(bizBundleName, restoredMap.get(bizBundleName));
                    }
                }
            }
        } catch (Throwable e) {
            FLog.u(TAG, e.toString());
        }
    }

    /**
     * Clear data that has not been updated for more than 30 days.
     */
    public final void clearExpiredData() {
        if (bundleLastUpdateTimes.isEmpty()) {
            return;
        }

        long now = System.currentTimeMillis();
        boolean needSave = false;
        List<String> expireBundleNames = new ArrayList<>();
        for (Map.Entry<String, Long> entry : bundleLastUpdateTimes.entrySet()) {
            String bizBundleName = entry.getKey();
            Long lastUpdateTime = entry.getValue();
            // Strictly greater than EXPIRY_MS, while getAvailableVersions keeps the latest version
            // only while the age is strictly less, so an age of exactly 30 days is kept here but
            // dropped there.
            if (now - lastUpdateTime > EXPIRY_MS) {
                expireBundleNames.add(bizBundleName);
            }
        }

        // The keys are collected first and removed after the loop, so the map is never changed
        // while its entries are being walked.
        if (!expireBundleNames.isEmpty()) {
            for (String expiredBundleName : expireBundleNames) {
                historyInfoMap.remove(expiredBundleName);
                bundleLastUpdateTimes.remove(expiredBundleName);
                // historyInfoMap no longer holds this key, so saveVersionInfo deletes its stored
                // entry instead of writing it.
                saveVersionInfo(expiredBundleName);
                needSave = true;
            }
        }

        // There is data that needs to be stored, indicating that the data has been cleaned up.
        if (needSave) {
            saveLastUpdateTimes();
        }
    }

    /**
     * Save bundleLastUpdateTimes to the CIP storage.
     */
    public final void saveLastUpdateTimes() {
        try {
            Type type = new TypeToken<Map<String, Long>>() {
            }.getType();
            String jsonString = new Gson().toJson(bundleLastUpdateTimes, type);
            FLog.J(TAG, "storeLastUpdateTime CIP Value: " + jsonString);
            saveToStorage(KEY_LAST_UPDATE_TIME, jsonString);
        } catch (Throwable e) {
            FLog.u(TAG, e.toString());
        }
    }

    // ============================ used version =================================

    /**
     * Historical version information that has been used.
     */
    public Map<String, MRNHistoryVersionInfo> historyInfoMap = new ConcurrentHashMap<>();


    /**
     * Write the used version to storage.
     */
    public final void saveVersionInfo(String bizBundleName) {
        if (TextUtils.isEmpty(bizBundleName)) {
            return;
        }

        MRNHistoryVersionInfo versionInfo = null;
        // A missing key is treated like a null value: the stored copy is deleted.
        if (historyInfoMap.containsKey(bizBundleName)) {
            versionInfo = historyInfoMap.get(bizBundleName);
        }

        if (versionInfo == null) {
            // delete storage
            removeFromStorage(bizBundleName);
            return;
        }

        try {
            Type type = new TypeToken<MRNHistoryVersionInfo>() {
            }.getType();
            String json = new Gson().toJson(versionInfo, type);

            saveToStorage(bizBundleName, json);
        } catch (Throwable e) {
            FLog.u(TAG, e.toString());
        }
    }

    /**
     * Load the version information of the given key from storage, at most once per key.
     *
     * @param bizBundleName key
     */
    public final void loadVersionInfo(String bizBundleName) {
        // A quick check outside the lock. loadedKeys only ever gains keys, so a hit means the load
        // is already done and the lock is not needed.
        if (TextUtils.isEmpty(bizBundleName) || loadedKeys.containsKey(bizBundleName)) {
            return;
        }

        // The same lock covers every key, so only one load can read storage at a time.
        synchronized (lock) {
            // double check
            if (loadedKeys.containsKey(bizBundleName)) {
                return;
            }

            // load data
            FLog.J(TAG, "LoadData from CIP " + bizBundleName);
            String cipValue = readFromStorage(bizBundleName);

            // Mark as executed loading, whether the data is valid or not.
            loadedKeys.put(bizBundleName, true);
            if (TextUtils.isEmpty(cipValue)) {
                FLog.J(TAG, "LoadData from CIP is null " + bizBundleName);
                return;
            }

            try {
                Type type = new TypeToken<MRNHistoryVersionInfo>() {
                }.getType();
                MRNHistoryVersionInfo versionInfo = new Gson().fromJson(cipValue, type);
                if (versionInfo != null) {

                    // Expired entries are dropped before the object is placed in the map, so stale
                    // versions are not served before the next filter.
                    clearExpiredVersions(versionInfo);

                    // The map holds a new object built from the parsed one, not the parsed object
                    // itself.
                    MRNHistoryVersionInfo restoredInfo = new MRNHistoryVersionInfo(versionInfo);
                    historyInfoMap.put(bizBundleName, restoredInfo);
                }
            } catch (Throwable e) {
                FLog.u(TAG, e.toString());
            }
        }
    }

    /**
     * Asynchronous data loading method
     */
    private void loadVersionInfoAsync(String bizBundleName) {
        loadVersionInfo(bizBundleName);
    }

    /**
     * Record version information, automatically use asynchronous storage
     */
    private void addUsedVersion(String bizName, String version) {
        try {
            // Ensure the current data has been loaded from CIP
            loadVersionInfo(bizName);

            MRNHistoryVersionInfo historyVersionInfo = historyInfoMap.get(bizName);
            if (null == historyVersionInfo) {
                historyVersionInfo = new MRNHistoryVersionInfo();
                historyInfoMap.put(bizName, historyVersionInfo);
            }

            historyVersionInfo.addUsedVersion(version, getRetentionDuration());

            // Record the last update time
            final long now = System.currentTimeMillis();
            // Each used version renews the bundle's 30-day record that clearExpiredData checks.
            // Received rollback versions do not renew it.
            bundleLastUpdateTimes.put(bizName, now);
            // The whole last-update map is written again on every recorded use.
            saveLastUpdateTimes();

            saveVersionInfo(bizName);
        } catch (Throwable e) {
            FLog.u(TAG, e.toString());
        }
    }

    /**
     * Record the versions was received but not used.
     */
    private void addReceiveRollbackVersion(String bizName, String version) {
        try {
            // Ensure the current data has been loaded from CIP
            loadVersionInfo(bizName);

            MRNHistoryVersionInfo historyVersionInfo = historyInfoMap.get(bizName);
            if (null == historyVersionInfo) {
                historyVersionInfo = new MRNHistoryVersionInfo();
                historyInfoMap.put(bizName, historyVersionInfo);
            }

            historyVersionInfo.addReceiveRollbackVersion(version);

            saveVersionInfo(bizName);
        } catch (Throwable e) {
            FLog.u(TAG, e.toString());
        }
    }

    /**
     * Clear expired historical information.
     */
    public final void clearExpiredVersions(MRNHistoryVersionInfo historyVersionInfo) {
        if (null == historyVersionInfo) {
            return;
        }
        long now = System.currentTimeMillis();
        long retentionPeriod = getRetentionDuration();
        removeExpiredEntries(historyVersionInfo.historyUsedVersionMap, now, retentionPeriod);
        removeExpiredEntries(historyVersionInfo.receiveRollbackVersionMap, now, retentionPeriod);
    }

    /**
     * Remove expired items from the given map based on the provided timestamp and retention period.
     * A version is considered expired if the time since its last update exceeds the retention period.
     *
     * @param versionMap      A Map containing version identifiers and their corresponding timestamps.
     * @param currentTime     The current time in milliseconds since epoch.
     * @param retentionPeriod The duration in milliseconds that defines how long an item should be retained.
     */
    public final void removeExpiredEntries(Map<String, Long> versionMap, long currentTime, long retentionPeriod) {
        if (versionMap == null || versionMap.isEmpty()) {
            return;
        }

        List<String> expiredVersions = new ArrayList<>();
        for (Map.Entry<String, Long> versionEntry : versionMap.entrySet()) {
            if (versionEntry == null) continue;
            String version = versionEntry.getKey();
            // Unboxing a null value here throws NullPointerException. The callers are
            // addUsedVersion and addReceiveRollbackVersion, which catch it, and loadVersionInfo,
            // which logs it.
            long lastUpdateTime = versionEntry.getValue();
            if (currentTime - lastUpdateTime > retentionPeriod) {
                expiredVersions.add(version);
            }
        }

        if (!expiredVersions.isEmpty()) {
            for (String expiredVersion : expiredVersions) {
                versionMap.remove(expiredVersion);
            }
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * The duration for which a version is retained.
     *
     * @return Number of milliseconds
     */
    public final long getRetentionDuration() {
        // Two of thirty days, so 2 * EXPIRY_MS / 30 is 2 days (172,800,000 ms). Individual version
        // entries expire after this, long before a bundle's 30-day record does.
        return 2 * EXPIRY_MS / 30;
    }

    // ================== storage wrap ===============================
    public static String storageKey(String bizBundleKey) {
        // Every key is prefixed with TAG. For example, biz "abc" is stored under
        // "MRNUsedVersionManager_abc", and the update-time map under
        // "MRNUsedVersionManager_bundleLastUpdateTime".
        return String.format("%s_%s", TAG, bizBundleKey);
    }

    public static void saveToStorage(String bizBundleKey, String json) {
        MRNPreferenceUtils.putString(MRNContextHolder.getContext(), storageKey(bizBundleKey), json);
    }

    public static String readFromStorage(String bizBundleKey) {
        // A missing value reads as an empty string, which the callers treat as "nothing stored".
        return MRNPreferenceUtils.getString(MRNContextHolder.getContext(), storageKey(bizBundleKey), "");
    }

    public static void removeFromStorage(String bizBundleKey) {
        MRNPreferenceUtils.remove(MRNContextHolder.getContext(), storageKey(bizBundleKey));
    }
}
