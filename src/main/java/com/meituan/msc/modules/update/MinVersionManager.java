/*
 * Keeps a per-app minimum build id table, read once from msc/msc_min_versions.json, and compares
 * build ids against it. The singleton and the one-time load both use double-checked locking. Until
 * loadMinVersions has filled the map, checkBuildIdAgainstMin finds no minimum and passes every
 * build. Both comparisons parse ids as decimal ints and treat empty or unparsable values as
 * passing, so doubt never blocks loading.
 */
package com.meituan.msc.modules.update;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.meituan.msc.common.utils.KeyedMap;
import com.meituan.msc.common.utils.PreloadTracker;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.devtools.DebugHelper;
import com.meituan.msc.modules.reporter.ReporterLogger;

import java.util.ArrayList;

/**
 * 主包最小 buildId 管理器，用于强制小程序版本号过低不能加载。
 * <p>
 * 是一个单例，使用双重检查懒加载。
 */
public class MinVersionManager {
    /**
     * volatile is needed for the double-checked getInstance, so another thread never sees a partly
     * built instance.
     */
    public static volatile MinVersionManager instance;

    public static final String TAG = "MetaInfoMinVersionManager";
    public static final String MIN_VERSIONS_FILE = "msc/msc_min_versions.json";

    /**
     * Read outside the lock as a fast path, so it must be volatile for a write made under the lock
     * to be seen by other threads.
     */
    public volatile boolean initialized;
    // appId -> minVersion 的映射表
    public KeyedMap<String, String> minBuildIdMap;

    public MinVersionManager() {
        initialized = false;
        minBuildIdMap = new KeyedMap<>();
    }

    /**
     * 获取单例实例
     *
     * @return MinVersionManager 实例
     */
    public static MinVersionManager getInstance() {
        if (instance == null) {
            synchronized (MinVersionManager.class) {
                if (instance == null) {
                    instance = new MinVersionManager();
                }
            }
        }
        return instance;
    }

    /**
     * 主包 buildId 限制模块：
     * 读取 json 文件 msc/msc_min_versions.json
     * <p>
     * 只读取一次，然后缓存在内存中
     */
    public void loadMinVersions() {
        Context context = MSCEnvHelper.getEnvInfo().getApplicationContext();
        // Returning here does not set initialized, so a later call can still load once a context
        // exists.
        if (context == null) {
            ReporterLogger.log("context is null ");
            return;
        }
        if (initialized) {
            return;
        }
        synchronized (this) {
            // Re-checked under the lock so that two threads racing past the first check do not
            // read and parse the file twice.
            if (initialized) {
                return;
            }
            ArrayList<MinVersionEntry> appendMinVersions = null;
            String json = readMinVersionsJson(context);
            Gson gson = new Gson();
            if (!TextUtils.isEmpty(json)) {
                try {
                    // Expects a JSON array of objects with mscId and mscBuildId. A parse error is
                    // only logged, and the map stays as it was.
                    appendMinVersions = gson.fromJson(json, new TypeToken<ArrayList<MinVersionEntry>>() {
                    }.getType());
                } catch (JsonParseException e) {
                    ReporterLogger.logThrowable(TAG, e, "init");
                }
            }
            if (appendMinVersions != null) {
                for (MinVersionEntry entry : appendMinVersions) {
                    // Entries without a minimum build id are skipped, so those apps have no limit.
                    if (entry != null && !TextUtils.isEmpty(entry.minBuildId)) {
                        minBuildIdMap.put(entry.appId, entry.minBuildId);
                    }
                }
                ReporterLogger.info(TAG, "appendMinVersion minBuildIdMap:", minBuildIdMap);
            }

            // Set even when the file is missing or unparsable, so a bad file is not read again on
            // later calls.
            initialized = true;
        }
    }

    /**
     * 比较包内 buildId 是否匹配 minVersion
     *
     * @param innerBuildId innerMetaInfo 中的 buildId
     * @param distBuildId  构建版本的buildId
     * @return true-通过或异常， false-不通过，已经是老版本
     */
    public boolean isMatchMinBuildId(String innerBuildId, String distBuildId) {
        // Example: inner "120" against dist "118" passes, while "100" against "118" fails. Equal
        // ids pass.
        if (TextUtils.isEmpty(innerBuildId) || TextUtils.isEmpty(distBuildId)) {
            return true;
        }
        try {
            // Non-integer text such as "1.2", or a number beyond int range, throws here and falls
            // through to pass.
            int innerVer = Integer.parseInt(innerBuildId);
            int distVer = Integer.parseInt(distBuildId);
            return innerVer >= distVer;
        } catch (NumberFormatException e) {
            ReporterLogger.logThrowable(TAG, e, "isMatchMinBuildId");
            return true;
        }
    }

    /**
     * MSC 内部版本号 对比 最小构建号
     *
     * @param appId     小程序 appId
     * @param buildId   构建版本的buildId
     * @param isPreload 为 true 时低于最小版本会上报
     * @return true-通过或异常， false-不通过，已经是老版本
     */
    public boolean checkBuildIdAgainstMin(String appId, String buildId, boolean isPreload) {
        // An app with no entry gets a null minimum and passes. Example: with minimum "200", build
        // "150" returns false, and "200" or "250" returns true.
        String minBuildId = minBuildIdMap.get(appId);
        if (TextUtils.isEmpty(buildId) || TextUtils.isEmpty(minBuildId)) {
            return true;
        }
        try {
            int distVer = Integer.parseInt(buildId);
            int localVer = Integer.parseInt(minBuildId);
            if (distVer < localVer) {
                // The report is raised only for preload with inner meta info enabled. The result
                // is false either way.
                if (isPreload && MSCEnvHelper.getEnvInfo().enableInnerMetaInfo()) {
                    DebugHelper.handleThrowable(new Throwable("inner version is smaller than min version"));
                }
                return false;
            }
            return true;
        } catch (NumberFormatException e) {
            ReporterLogger.logThrowable(TAG, e, "isMatchMinBuildId");
            return true;
        }
    }

    /**
     * 读取 msc_min_versions.json 文件内容
     *
     * @param context 上下文
     * @return JSON 文件内容字符串
     */
    @Nullable
    public final String readMinVersionsJson(Context context) {
        String jsonContent = PreloadTracker.readFile(context, MIN_VERSIONS_FILE);
        ReporterLogger.info(TAG, "minVersion json = ", jsonContent);
        return jsonContent;
    }

    /**
     * 清除缓存的最小版本映射表
     * <p>
     * 主要用于测试场景，清除所有已加载的最小版本配置
     */
    @VisibleForTesting
    public void clearMinVersions() {
        // Does not reset initialized, so a later loadMinVersions call will not refill the map.
        minBuildIdMap.clear();
    }

    @VisibleForTesting
    public boolean isInitialized() {
        return initialized;
    }

    public boolean hasMinVersion(String appId) {
        return minBuildIdMap.containsKey(appId);
    }

    /**
     * 描述 最小buildId限制
     */
    public static class MinVersionEntry {
        @SerializedName("mscId")
        public String appId;
        @SerializedName("mscBuildId")
        public String minBuildId;

        @Override
        public String toString() {
            return "MinVersion{" + "appId='" + appId + '\'' + ", minVersion='" + minBuildId + '\'' + '}';
        }
    }

}
