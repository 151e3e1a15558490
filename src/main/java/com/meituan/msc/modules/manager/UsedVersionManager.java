/*
 * Keeps two records per app ID: the versions the app has used, and the rollback versions confirmed
 * as received. Both are backed by one SharedPreferences file that holds a JSON record per app ID
 * and one JSON map of each app's last update time. A record is read lazily into versionInfoMap the
 * first time its app ID is touched, and loadedApps keeps the stored JSON from being read more than
 * once per instance. Writers change the in-memory record and then write the whole record back.
 * Single versions age out after a per-app duration taken from MetaInfoManager, while initialize
 * drops whole app records whose last update is more than thirty days old.
 */
package com.meituan.msc.modules.manager;

import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.mercury.msc.adaptor.bean.MSCAppMetaInfo;
import com.meituan.android.mercury.msc.adaptor.bean.MSCMetaInfo;
import com.meituan.android.mercury.msc.adaptor.callback.MetaInfoCallback;
import com.meituan.android.mercury.msc.adaptor.core.MSCAdaptorError;
import com.meituan.android.mercury.msc.adaptor.core.MetaInfoLoader;
import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.met.mercury.load.core.ResourceLoader;
import com.meituan.met.mercury.load.core.ResourceLoaderFactory;
import com.meituan.msc.common.executor.TaskExecutor;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.modules.update.metainfo.MetaInfoManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reached through getInstance; all caches are instance fields, so a separately constructed
 * instance would keep its own, unrelated copies of the loaded data.
 */
public class UsedVersionManager {
    public static final String TAG = "MSCUsedVersionManager";
    public static final String PREFS_NAME = "mscUsedVersionInfo";
    public static final String LAST_UPDATE_TIME_KEY = "appLastUpdateTime"; // 时间戳缓存key

    /**
     * 30 * 24 * 60 * 60 is computed as int (2,592,000), then multiplied by 1000L as long, giving
     * 2,592,000,000 ms without int overflow.
     */
    public static final long EXPIRE_MILLIS = 30 * 24 * 60 * 60 * 1000L; // 三十天（毫秒）
    /**
     * Volatile so the double-checked read in getInstance never sees a partly constructed instance.
     */
    public static volatile UsedVersionManager instance;
    /**
     * Holds records only for app IDs that were loaded or written in this process; a missing key
     * can mean either not yet loaded or nothing stored.
     */
    public Map<String, MSCHistoryVersionInfo> versionInfoMap;
    /**
     * Persisted as a single JSON map under LAST_UPDATE_TIME_KEY, written by addUsedVersion and
     * read by clearExpiredData to expire whole apps.
     */
    public Map<String, Long> appLastUpdateTimes; // 记录应用ID对应的时间戳
    /**
     * Marked before the stored JSON is parsed, so an app whose entry is empty or unparsable still
     * counts as loaded and is not read again.
     */
    public Map<String, Boolean> loadedApps; // 已加载过的应用
    /**
     * Serializes the load in loadVersionInfo with the get-or-create in getOrCreateVersionInfo, so
     * a record cannot be created while the stored one is being read.
     */
    public Object lock;
    /**
     * Set by initialize before its task runs, so later calls return early even while that task is
     * still queued.
     */
    public volatile boolean loadScheduled = false;

    public static ChangeQuickRedirect changeQuickRedirect;
    public UsedVersionManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports that it supports this call, the call is handed to it and the
        // body is skipped; this guard opens every method in the class except
        // getOrCreateVersionInfo.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15831655)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15831655);
            return;
        }
        // Concurrent maps let the getters and background tasks read and write single keys without
        // holding lock.
        this.versionInfoMap = new ConcurrentHashMap<>();
        this.appLastUpdateTimes = new ConcurrentHashMap<>(); // 初始化时间戳Map
        this.loadedApps = new ConcurrentHashMap<>(); // 初始化加载状态
        this.lock = new Object();
    }

    public static UsedVersionManager getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15464487)) {
            return (UsedVersionManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15464487);
        }
        // Double-checked locking: the unsynchronized check skips the monitor once the instance
        // exists, and the second check stops two racing threads from each creating one.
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
     * 惰性加载版本信息
     */

    public final void loadVersionInfo(String appId) {

        // Callers run this before reading versionInfoMap so that the first access to an app ID
        // sees its persisted record rather than nothing.
        Object[] objArr = {appId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7734780)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7734780);
            return;
        }
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        // 已加载过的appId直接跳过
        if (loadedApps.containsKey(appId)) {
            return;
        }
        // 检查Context是否已初始化，初始化前任何调用都不合理
        if (!MSCEnvHelper.isInited()) {
            return;
        }

        synchronized (lock) {
            // 再次检查，防止并发情况下的多余加载
            if (loadedApps.containsKey(appId)) {
                return;
            }
            ReporterLogger.warn(TAG, "LoadData from SP " + appId);
            SharedPreferences prefs = getPrefs();
            String storedVersionsJson = prefs.getString(appId, "");

            // Recorded before the empty check, so an app with no stored data is not looked up
            // again on every call.
            loadedApps.put(appId, true);
            if (TextUtils.isEmpty(storedVersionsJson)) {
                ReporterLogger.warn(TAG, "LoadData from SP is null " + appId);
                return;
            }
            try {
                Gson gson = new Gson();
                MSCHistoryVersionInfo info = gson.fromJson(storedVersionsJson, new TypeToken<MSCHistoryVersionInfo>() {
                }.getType());
                if (info != null) {
                    // Expired versions are pruned before caching, but the pruned record is not
                    // written back here; it is written on the next save for this app.
                    clearExpiredEntries(appId, info); // 先处理过期条目
                    // The cached entry is a new MSCHistoryVersionInfo built from the parsed one,
                    // and it is placed under the app ID.
                    MSCHistoryVersionInfo localInfo = new MSCHistoryVersionInfo(info);
                    versionInfoMap.put(appId, localInfo);
                }
            } catch (Exception e) {
                // On a parse failure the app stays marked as loaded with no cached record, so the
                // next writer starts from an empty record and its save replaces the stored JSON.
                ReporterLogger.error(TAG, e);
            }
        }
    }

    /**
     * 保存版本信息
     */
    public final void saveVersionInfo(String appId, boolean isCommit) {

        // Writes the whole in-memory record for appId as one JSON string, or deletes the key when
        // no record is cached; clearExpiredData depends on the delete branch.
        Object[] objArr = {appId, new Byte(isCommit ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1735124)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1735124);
            return;
        }
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        // 检查Context是否已初始化，初始化前任何调用都不合理
        if (!MSCEnvHelper.isInited()) {
            return;
        }

        // No loadVersionInfo call here, so saving an app that was never loaded deletes its stored
        // entry; callers load first.
        MSCHistoryVersionInfo info = versionInfoMap.containsKey(appId) ? versionInfoMap.get(appId) : null;
        SharedPreferences.Editor editor = getPrefs().edit();
        if (info == null) {
            editor.remove(appId);
        } else {
            try {
                Gson gson = new Gson();
                String json = gson.toJson(info, new TypeToken<MSCHistoryVersionInfo>() {
                }.getType());
                editor.putString(appId, json);
            } catch (Exception e) {
                ReporterLogger.error(TAG, e);
            }
        }
        // Changes reach the preferences only when isCommit is true; apply() writes to disk
        // asynchronously.
        if (isCommit) {
            editor.apply();
        }
    }

    public final void saveLastUpdateTimes(boolean isCommit) {

        // Serializes the whole appLastUpdateTimes map under one key, for example
        // {"appA":1000,"appB":2000}, so each call rewrites every app's timestamp together.
        Object[] objArr = {new Byte(isCommit ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11274405)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11274405);
            return;
        }
        if (!MSCEnvHelper.isInited()) {
            return;
        }

        try {
            Gson gson = new Gson();
            String json = gson.toJson(appLastUpdateTimes, new TypeToken<Map<String, Long>>() {
            }.getType());
            ReporterLogger.warn(TAG, "saveLastUpdateTime SP Value: " + json);
            SharedPreferences.Editor editor = getPrefs().edit();
            editor.putString(LAST_UPDATE_TIME_KEY, json);
            if (isCommit) {
                editor.apply();
            }
        } catch (Exception e) {
            ReporterLogger.error(TAG, e);
        }
    }



    /**
     * 校验并记录指定appId收到的回滚版本
     */
    public void reportRollbackVersion(final String appId, final String version) {

        Object[] objArr = {appId, version};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4980702)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4980702);
            return;
        }
        // Does nothing while rollback is disabled or either argument is empty; the check itself
        // runs on TaskExecutor, off the caller's thread.
        if (!MSCHornRollbackConfig.isRollbackEnabled()) {
            return;
        }
        if (TextUtils.isEmpty(version) || TextUtils.isEmpty(appId)) {
            return;
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The SDK base package is confirmed against resources already on the device; every
                // other app ID is confirmed against remote meta info.
                if (TextUtils.equals("mscsdk_base", appId)) {
                    checkRollbackVersionLocal(appId, version);
                } else {
                    checkRollbackVersionRemote(appId, version);
                }
            }
        });
    }

    public final void checkRollbackVersionLocal(String appId, String version) {

        Object[] objArr = {appId, version};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11148318)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11148318);
            return;
        }
        // Returns quietly when no loader exists, when there are no local resources, or when no
        // resource version matches, and in those cases nothing is recorded.
        ResourceLoader resourceLoader = ResourceLoaderFactory.getLoader("mscsdk");
        if (resourceLoader == null) {
            return;
        }
        // The context passed is null before the environment is initialized.
        List<DDResource> resources = resourceLoader.getLocalResources(MSCEnvHelper.isInited() ? MSCEnvHelper.getContext() : null, appId);
        if (resources == null || resources.isEmpty()) {
            return;
        }
        // Stops at the first resource whose version equals the reported one; null entries are
        // skipped.
        for (DDResource resource : resources) {
            if (resource != null && TextUtils.equals(resource.getVersion(), version)) {
                // 本地存在该版本，记录为已收到的回滚版本
                addReceiveRollbackVersion(appId, version);
                return;
            }
        }
    }

    public final void addReceiveRollbackVersion(String appId, String version) {

        Object[] objArr = {appId, version};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10444550)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10444550);
            return;
        }
        // Loading first matters: without it getOrCreateVersionInfo would make an empty record, and
        // the save below would overwrite the app's stored history with it.
        loadVersionInfo(appId);

        MSCHistoryVersionInfo info = getOrCreateVersionInfo(appId);
        info.addReceiveRollbackVersion(version);
        // Saves with isCommit true, so the new entry is applied to the preferences right away.
        saveVersionInfo(appId, true);
    }

    /**
     * The get then put runs under lock, so concurrent first writes for an appId share one entry.
     */
    private MSCHistoryVersionInfo getOrCreateVersionInfo(String appId) {
        // The returned record is shared, and callers change it after the lock is released.
        synchronized (lock) {
            MSCHistoryVersionInfo info = versionInfoMap.get(appId);
            if (info == null) {
                info = new MSCHistoryVersionInfo();
                versionInfoMap.put(appId, info);
            }
            return info;
        }
    }

    public final void checkRollbackVersionRemote(final String appId, final String version) {

        Object[] objArr = {appId, version};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13476597)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13476597);
        } else {
            // Records the version only when the fetch succeeds and the first app in the response
            // has the same app ID and a publish ID equal to the reported version.
            MetaInfoLoader.fetchMetaInfo(appId, new MetaInfoCallback() {
                @Override
                public void onSuccess(@Nullable MSCMetaInfo mscMetaInfo) {
                    if (mscMetaInfo != null) {
                        List<MSCAppMetaInfo> mscApps = mscMetaInfo.getMscApps();
                        if (mscApps != null && !mscApps.isEmpty()) {
                            // Only the first entry of the app list is compared; any other entries
                            // are ignored.
                            MSCAppMetaInfo metaInfo = mscApps.get(0);
                            if (metaInfo != null) {
                                if (TextUtils.equals(metaInfo.getAppId(), appId) && TextUtils.equals(metaInfo.getPublishId(), version)) {
                                    addReceiveRollbackVersion(appId, version);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailed(MSCAdaptorError error) {
                    // A failed fetch is only logged; nothing is recorded and the check is not
                    // retried.
                    ReporterLogger.warn(TAG, "addReceiveRollbackVersionForBiz fail" , error);
                }
            });
        }
    }

    /**
     * Async path that records one use of version under appId with the app's expiry, refreshes the
     * app's last update time and writes both back.
     */
    public void addUsedVersion(final String appId, final String version) {
        Object[] objArr = {appId, version};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1797231)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1797231);
            return;
        }
        if (!MSCHornRollbackConfig.isRollbackEnabled()) {
            return;
        }
        if (TextUtils.isEmpty(version) || TextUtils.isEmpty(appId)) {
            return;
        }
        // 异步记录使用过的版本
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Loaded first so the stored history is merged into, not replaced by, a fresh
                // record when it is saved below.
                loadVersionInfo(appId);
                MSCHistoryVersionInfo info = getOrCreateVersionInfo(appId);
                info.addUsedVersion(version, getExpiryMillis(appId));
                // 更新时间戳
                appLastUpdateTimes.put(appId, System.currentTimeMillis());
                // 异步写入
                saveLastUpdateTimes(true);
                saveVersionInfo(appId, true);
            }
        });
    }

    /**
     * Removes versions whose timestamp is older than the app's expiry from both maps of the given
     * record, in memory only.
     */
    public final void clearExpiredEntries(String appId, MSCHistoryVersionInfo info) {

        Object[] objArr = {appId, info};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12484931)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12484931);
            return;
        }
        if (info == null) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        // 按应用动态获取过期时长
        long expiryMillis = getExpiryMillis(appId);

        if (info.historyUsedVersionMap != null) {
            // Keys are collected first and removed after the loop, so the map is not changed while
            // its entry set is being iterated.
            List<String> keysToRemove = new ArrayList<>();
            for (Map.Entry<String, Long> entry : info.historyUsedVersionMap.entrySet()) {
                if (entry != null && (currentTime - entry.getValue()) > expiryMillis) {
                    keysToRemove.add(entry.getKey());
                }
            }

            if (!keysToRemove.isEmpty()) {
                for (String key : keysToRemove) {
                    info.historyUsedVersionMap.remove(key);
                }
            }
        }
        // 清理已收到的回滚版本中过期的key
        if (info.receiveRollbackVersionMap != null) {
            List<String> keysToRemoveReceive = new ArrayList<>();
            for (Map.Entry<String, Long> entry : info.receiveRollbackVersionMap.entrySet()) {
                if (entry != null && (currentTime - entry.getValue()) > expiryMillis) {
                    keysToRemoveReceive.add(entry.getKey());
                }
            }

            if (!keysToRemoveReceive.isEmpty()) {
                for (String key : keysToRemoveReceive) {
                    info.receiveRollbackVersionMap.remove(key);
                }
            }
        }
    }
    // 清理过期的版本信息。
    public final void clearExpiredData() {

        // Expires whole apps by their last update time, dropping both the cached record and the
        // stored preference key for each one.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14190963)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14190963);
            return;
        }
        if (!MSCEnvHelper.isInited()) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        List<String> keysToRemove = new ArrayList<>();
        // Uses the fixed thirty-day EXPIRE_MILLIS rather than the per-app expiry, and only covers
        // app IDs present in appLastUpdateTimes.
        for (Map.Entry<String, Long> entry : appLastUpdateTimes.entrySet()) {
            String appId = entry.getKey();
            long lastUpdate = entry.getValue();
            if ((currentTime - lastUpdate) > EXPIRE_MILLIS) { // 超过三十天
                keysToRemove.add(appId);
            }
        }

        // The timestamp map is rewritten once at the end, and only if at least one app was
        // dropped.
        boolean isModified = false;
        if (!keysToRemove.isEmpty()) {
            for (String appId : keysToRemove) {
                versionInfoMap.remove(appId);
                appLastUpdateTimes.remove(appId);
                // info is now gone from the map, so this removes the appId key from the stored
                // preferences.
                saveVersionInfo(appId, true);
                isModified = true;
            }
        }
        if (isModified) {
            saveLastUpdateTimes(true);
        }
    }
    /**
     * 获取指定appId版本列表
     */
    public List<String> getUsedVersions(String appId) {
        // Returns the app's live used versions, pruning expired ones from the cached record as it
        // goes; the pruning is not saved here.
        Object[] objArr = {appId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12649693)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12649693);
        }
        // A new empty list is returned while rollback is disabled, when appId has no record, and
        // after an unparsable load, so callers never get null.
        if (!MSCHornRollbackConfig.isRollbackEnabled()) {
            return new ArrayList<>();
        }
        loadVersionInfo(appId);

        MSCHistoryVersionInfo info = versionInfoMap.get(appId);
        if (info == null) {
            return new ArrayList<>();
        }
        List<String> result = new ArrayList<>();
        long currentTime = System.currentTimeMillis();

        // 添加latestVersion（如果存在且非空且未过期）
        if (!TextUtils.isEmpty(info.latestVersion) && (currentTime - info.latestVersionTime) < EXPIRE_MILLIS) {
            result.add(info.latestVersion);
        } else {
            // Cleared in memory only; latestVersionTime keeps its value, and the change persists
            // only if this record is saved later.
            info.latestVersion = null;
        }

        // 处理historyUsedVersionMap
        if (info.historyUsedVersionMap != null && !info.historyUsedVersionMap.isEmpty()) {
            // Given latestVersion "1.2" and history {"1.2", "1.1"} both within expiry, the result
            // is ["1.2", "1.1"], because the duplicate "1.2" is skipped.
            long expiryMillis = getExpiryMillis(appId);
            List<String> keysToRemove = new ArrayList<>();
            for (String version : info.historyUsedVersionMap.keySet()) {
                Long lastUsedTime = info.historyUsedVersionMap.get(version);
                if (lastUsedTime != null && (currentTime - lastUsedTime) < expiryMillis) {
                    if (!result.contains(version)) {
                        result.add(version);
                    }
                } else {
                    // Entries with a null timestamp are removed along with expired ones.
                    keysToRemove.add(version);
                }
            }

            for (String key : keysToRemove) {
                info.historyUsedVersionMap.remove(key);
            }


        }
        return result;
    }

    /**
     * 获取取回曾经请求过的版本，不用于取回latest的版本
     */
    public List<String> getReceiveRollbackVersions(String appId) {

        // Works like the history part of getUsedVersions, but on receiveRollbackVersionMap, and it
        // never adds latestVersion.
        Object[] objArr = {appId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6254313)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6254313);
        }
        if (!MSCHornRollbackConfig.isRollbackEnabled()) {
            return new ArrayList<>();
        }
        loadVersionInfo(appId);

        MSCHistoryVersionInfo info = versionInfoMap.get(appId);
        if (info == null) {
            return new ArrayList<>();
        }
        List<String> result = new ArrayList<>();
        // 处理receiveRollbackVersionMap
        if (info.receiveRollbackVersionMap != null && !info.receiveRollbackVersionMap.isEmpty()) {
            long currentTime = System.currentTimeMillis();
            long expiryMillis = getExpiryMillis(appId);
            List<String> keysToRemove = new ArrayList<>();
            for (String version : info.receiveRollbackVersionMap.keySet()) {
                Long lastUsedTime = info.receiveRollbackVersionMap.get(version);
                // An expiry of zero leaves no entry kept, since the elapsed time would have to be
                // negative to pass the strict less-than.
                if (lastUsedTime != null && (currentTime - lastUsedTime) < expiryMillis) {
                    if (!result.contains(version)) {
                        result.add(version);
                    }
                } else {
                    keysToRemove.add(version);
                }
            }

            for (String key : keysToRemove) {
                info.receiveRollbackVersionMap.remove(key);
            }
        }
        return result;
    }

    /**
     * 异步初始化：加载各应用最后更新时间并清理过期数据
     */
    public void initialize() {

        // Schedules, at most once per instance, a background load of stored app timestamps
        // followed by a whole-app expiry sweep.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2319098)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2319098);
            return;
        }
        if (!MSCHornRollbackConfig.isRollbackEnabled()) {
            return;
        }
        if (loadScheduled) return;

        loadScheduled = true;
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // 在执行清理之前，先加载最后更新时间
                loadLastUpdateTimes();
                ReporterLogger.info(TAG, "loadAppLastUpdateTime before clearExpiredData", System.currentTimeMillis(), appLastUpdateTimes);
                // 然后清理过期数据
                clearExpiredData();
                ReporterLogger.info(TAG, "loadAppLastUpdateTime after clearExpiredData", appLastUpdateTimes);
            }
        });
    }

    /**
     * 加载应用的最后更新时间  比较小，同步加载
     */
    public final void loadLastUpdateTimes() {
        // Runs on the calling thread and only merges timestamps; it does not load version records.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12977716)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12977716);
            return;
        }
        String json = getPrefs().getString(LAST_UPDATE_TIME_KEY, "");
        if (TextUtils.isEmpty(json)) {
            return;
        }
        ReporterLogger.warn(TAG, "loadAppLastUpdateTime SP Value: " + json);
        try {
            Gson gson = new Gson();
            Map<String, Long> tempMap = gson.fromJson(json, new TypeToken<Map<String, Long>>() {
            }.getType());
            if (tempMap != null) {
                for (String appId : tempMap.keySet()) {
                    // Empty app IDs from the stored JSON are skipped.
                    if (TextUtils.isEmpty(appId)) continue;
                    // 只将appId的更新时间添加到全局map中，版本缓存信息等到使用时再惰性加载。
                    if (!appLastUpdateTimes.containsKey(appId)) {
                        appLastUpdateTimes.put(appId, tempMap.get(appId));
                    }
                }
            }
        } catch (Exception e) {
            ReporterLogger.error(TAG, e);
        }
    }

    /**
     * 提前加载开始启动的应用SharedPreferences 缓存信息
     */
    public void preloadAppData(final String appId) {

        // No empty check is needed here, because loadVersionInfo ignores an empty appId.
        Object[] objArr = {appId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8254813)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8254813);
            return;
        }
        if (!MSCHornRollbackConfig.isRollbackEnabled()) {
            return;
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                loadVersionInfo(appId);
            }
        });
    }

    public static SharedPreferences getPrefs() {

        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7883355)) {
            return (SharedPreferences) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7883355);
        }
        // All keys in this class, the app IDs and LAST_UPDATE_TIME_KEY, live in this one
        // preferences file.
        return MSCEnvHelper.getSharedPreferences(PREFS_NAME);
    }

    /**
     * 动态获取过期时长（毫秒）
     */
    public final long getExpiryMillis(String appId) {

        Object[] objArr = {appId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2514662)) {
            return (Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2514662);
        }
        // The configured value is in seconds; 86,400 seconds gives 86,400,000 ms.
        long seconds = MetaInfoManager.getInstance().getVersionExpireSeconds(appId);
        return seconds * 1000L;
    }
}
