/*
 * Records which cleanup removed each package's cached files, so that a later cache miss can be
 * named by its cleanup strategy. Storage-layer cleanups reach saveCleanStrategies, which parses
 * package names out of file paths and stores codes 20 or 21. Download-scheduler cleanups reach
 * saveResourceCleanData with their own codes. Both merge into one in-memory map that is loaded
 * once from SharedPreferences JSON and then written back in full, and getCleanStrategyName turns a
 * stored code into a name. Each public method calls loadCleanInfo first, so saved entries are
 * merged rather than overwritten by a write from an empty map.
 */
package com.meituan.msc.modules.reporter;

import android.content.SharedPreferences;
import android.support.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.cipstorage.CIPSStrategy;
import com.meituan.met.mercury.load.bean.DDResourceCleanData;
import com.meituan.msc.extern.MSCEnvHelper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MSCPackageNotHitCacheHelper {
    /**
     * Storage codes sit after the codes 1 to 10 handled in getCleanStrategyName, so both sources
     * share one code space.
     */
    public static final int STORAGE_LRU_CLEAN_STRATEGY = 20; // dio清理策略
    public static final int STORAGE_PRELOAD_CLEAN_STRATEGY = 21; // cache清理策略
    public static final String CLEAN_RESOURCES_INFOS_KEY = "clean_resources_infos"; // 存储到SP的key
    /**
     * Guards only the one-time load from SharedPreferences.
     */
    public static final Object lock = new Object();
    /**
     * Keyed by package or resource name, so a later cleanup of the same name replaces the earlier
     * record.
     */
    public static final Map<String, CleanCacheInfo> cleanInfoMap = new ConcurrentHashMap<>();
    public static final Gson gson = new Gson();
    /**
     * volatile so the unlocked first check in loadCleanInfo sees a load completed on another
     * thread.
     */
    public static volatile boolean loaded = false;

    /**
     * Returns null when the package has no record or its code is not mapped, for example 8 or 9.
     */
    public static String getCleanStrategyName(String packageName) {
        loadCleanInfo();
        CleanCacheInfo info = cleanInfoMap.get(packageName);
        if (info == null) {
            return null;
        }
        switch (info.cleanStrategy) {
            case 1:
                return "ddColdStartClean";
            case 2:
                return "ddLRUMaxSizeClean";
            case 3:
                return "ddLRUDurationClean";
            case 4:
                return "ddBizCleanSpecificCache";
            case 5:
                return "ddBizCleanAllCache";
            case 6:
                return "ddMultiVersionClean";
            case 7:
                return "ddExpireClean";
            case 10:
                return "ddZombieFileClean";
            case 20:
                return "storageLRUClean";
            case 21:
                return "storageCleanPreloadCache";
            default:
                return null;
        }
    }

    public static void loadCleanInfo() {
        // Double-checked: the unlocked test skips locking after the first load, and the second
        // test stops two threads that both passed the first from loading twice.
        if (!loaded) {//首次加载
            synchronized (lock) {
                if (!loaded) {
                    SharedPreferences sp = MSCEnvHelper.getDefaultSharedPreferences();
                    String json = sp.getString(CLEAN_RESOURCES_INFOS_KEY, null);
                    if (json != null) {
                        // The preference holds the whole map as one JSON object, keyed by package
                        // name.
                        Map<String, CleanCacheInfo> map = gson.fromJson(json, new TypeToken<Map<String, CleanCacheInfo>>() {
                        }.getType());
                        cleanInfoMap.putAll(map);
                    }
                    // Set even when no JSON was stored, so SharedPreferences is read at most once
                    // per process.
                    loaded = true;
                }
            }
        }
    }

    /**
     * CleanCacheInfo 缓存的信息类
     */
    @Keep
    public static class CleanCacheInfo {
        /**
         * Holds either a storage code or a scheduler code; md5 may also hold a path segment, a
         * resource version or "unknown".
         */
        public int cleanStrategy;
        public String md5;
        public long timestamp;

        public CleanCacheInfo(int cleanStrategy, String md5, long timestamp) {
            this.cleanStrategy = cleanStrategy;
            this.md5 = md5;
            this.timestamp = timestamp;
        }
    }

    /**
     * 获取存储层清理的目标文件，记录相关包的清理信息到sp缓存中
     *
     * @param cleanCacheStrategy 清理来源
     * @param removedFiles       清理的文件列表
     */
    public static void saveCleanStrategies(String cleanCacheStrategy, List<CIPSStrategy.RemovedFile> removedFiles) {
        loadCleanInfo();
        SharedPreferences sp = MSCEnvHelper.getDefaultSharedPreferences();
        SharedPreferences.Editor editor = sp.edit();
        for (CIPSStrategy.RemovedFile removedFile : removedFiles) {
            if (removedFile == null) continue;
            if ("dioCleanStrategy".equals(cleanCacheStrategy)) {
                CleanCacheInfo info = new CleanCacheInfo(STORAGE_LRU_CLEAN_STRATEGY, removedFile.md5, System.currentTimeMillis());
                String filePath = removedFile.path;
                if (filePath != null) {
                    // Takes the last path segment up to its first dot: "/a/b/pkgA.v2.zip" gives
                    // "pkgA"; paths ending in "/" and names without a dot are skipped.
                    int index = filePath.lastIndexOf('/');
                    if (index != -1 && index < filePath.length() - 1) {
                        String fileName = filePath.substring(index + 1);
                        int dotIndex = fileName.indexOf('.');
                        if (dotIndex != -1) {
                            String packName = fileName.substring(0, dotIndex);
                            cleanInfoMap.put(packName, info);
                        }
                    }
                }
            } else if ("cacheCleanStrategy".equals(cleanCacheStrategy)) {
                CleanCacheInfo info = new CleanCacheInfo(STORAGE_PRELOAD_CLEAN_STRATEGY, removedFile.md5, System.currentTimeMillis());
                String filePath = removedFile.path;
                if (filePath != null) {
                    // Takes the segment after "msc/" as the package and the next segment as md5:
                    // ".../msc/pkgA/v1/index.js" gives "pkgA" and "v1", while ".../msc/pkgA/v1"
                    // gives md5 "unknown".
                    int index = filePath.indexOf("msc/");
                    if (index != -1) {
                        int packNameStartIndex = index + "msc/".length();
                        int packNameEndIndex = filePath.indexOf('/', packNameStartIndex);
                        if (packNameEndIndex != -1) {
                            String packName = filePath.substring(packNameStartIndex, packNameEndIndex);
                            int md5StartIndex = packNameEndIndex + 1;
                            int md5EndIndex = filePath.indexOf('/', md5StartIndex);
                            String md5;
                            if (md5EndIndex != -1) {
                                md5 = filePath.substring(md5StartIndex, md5EndIndex);
                            } else {
                                md5 = "unknown";
                            }
                            // The path segment replaces the md5 that the RemovedFile carried.
                            info.md5 = md5;
                            cleanInfoMap.put(packName, info);
                        }
                    }
                }
            } else {
                // An unknown strategy stores nothing for any file, but the map is still written
                // back below.
                ReporterLogger.warn("MSCPackageNotHitCacheHelper", "unknown cleanStrategy of storage: " + cleanCacheStrategy);
            }
        }
        // The whole map is serialized again on every call; apply writes it asynchronously.
        editor.putString(CLEAN_RESOURCES_INFOS_KEY, gson.toJson(cleanInfoMap));
        editor.apply();
    }

    /**
     * 获取下载调度文件的清理信息，记录相关的策略到sp缓存中
     *
     * @param dataList DDResourceCleanData列表
     */
    public static void saveResourceCleanData(List<DDResourceCleanData> dataList) {
        loadCleanInfo();
        SharedPreferences sp = MSCEnvHelper.getDefaultSharedPreferences();
        SharedPreferences.Editor editor = sp.edit();
        for (DDResourceCleanData data : dataList) {
            if (data == null) continue;
            // The resource version is stored in the md5 field and the deletion time as the
            // timestamp, keeping the scheduler's own strategy code.
            CleanCacheInfo info = new CleanCacheInfo(data.getCleanStrategy(), data.getResourceVersion(), data.getDelTimestamp());
            cleanInfoMap.put(data.getResourceName(), info);
        }
        editor.putString(CLEAN_RESOURCES_INFOS_KEY, gson.toJson(cleanInfoMap));
        editor.apply();
    }
}
