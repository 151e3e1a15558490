/*
 * Holds router-optimization switches that a Horn remote config and an AB parameter supply,
 * persisted in a CIPStorageCenter store and cached in volatile static fields. init keeps the
 * application context and registers the Horn callback that writes pushed values to storage. It
 * then stores the AB group, loads the cache and, when metrics are on, subscribes to startActivity
 * records for sampled reporting. Each query method calls loadConfig first, and fields keep their
 * defaults until a call off the main thread fills them. Once configLoaded is true, loadConfig no
 * longer rereads storage.
 */
package com.sankuai.meituan.router.config;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.babel.BabelReporter;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.common.kitefly.Log;
import com.sankuai.meituan.abtestv2.ABTestManagerHolder;
import com.sankuai.meituan.arbiter.hook.StartActivityRecord;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 路由优化开关配置管理
 */
public class RouterOptimizeConfig {

    public static final String HORN_SWITCH_KEY = "router_opt_switch";
    public static final String AB_ARENA_KEY = "ab_arena_router_optimize";
    public static final String STORAGE_NAME = "router_opt_switch_cips";

    // 应用上下文
    public static Context appContext;

    // Horn 配置回调：将下发的配置写入本地存储
    private static class RouterConfigChangeCallback implements HornCallback {
        @Override
        public void onChanged(boolean retry, String result) {
            // Only a retry callback with a non-empty result is persisted. A key missing from the
            // pushed JSON is stored as its default (false, 0 or empty), which overwrites any
            // earlier value.
            if (retry && !TextUtils.isEmpty(result)) {
                try {
                    JSONObject config = new JSONObject(result);
                    CIPStorageCenter cipStorage =
                            CIPStorageCenter.instance(getAppContext(), STORAGE_NAME);
                    // These storage keys must match the ones loadConfig reads; "reportSampleRate"
                    // ends up in routerReportSampleRate.
                    cipStorage.setBoolean("enableRouterOptimize", config.optBoolean("enableRouterOptimize", false));
                    cipStorage.setBoolean("enableServiceLoaderOptimize", config.optBoolean("enableServiceLoaderOptimize", false));
                    cipStorage.setDouble("reportSampleRate", config.optDouble("reportSampleRate", 0d));
                    cipStorage.setBoolean("enableRouterMetrics", config.optBoolean("enableRouterMetrics", false));
                    cipStorage.setDouble("serviceLoaderReportSampleRate", config.optDouble("serviceLoaderReportSampleRate", 0d));
                    cipStorage.setString("serviceLoaderReportBlackList", config.optString("serviceLoaderReportBlackList", ""));
                } catch (Throwable t) {
                    // 解析失败时不影响主流程
                }
            }
        }
    }

    // 缓存启用优化配置：控制是否开启路由优化功能
    public static volatile boolean enableRouterOptimize = false;
    // 缓存启用优化配置：控制是否开启优化后的ServiceLoader服务
    public static volatile boolean enableServiceLoaderOptimize = false;
    // 路由上报采样率
    public static volatile double routerReportSampleRate = 0.0;
    // 缓存启用性能指标开关
    public static volatile boolean enableRouterMetrics = false;
    // 缓存启用AB实验分组
    public static volatile String abArena = null;
    // 标记是否已加载配置
    public static volatile boolean configLoaded = false;

    /** ServiceLoader调用上报采样率 */
    public static volatile double serviceLoaderSampleRate = 0;

    /** ServiceLoader调用上报采样黑名单，内容为Service的全类名 */
    public static volatile List<String> serviceLoaderBlackList = Collections.emptyList();

    /**
     * Volatile, like the cached config fields.
     */
    public static volatile Boolean overrideEnabled = null;

    // 初始化方法
    public static void init(Context context) {
        cacheAppContext(context);
        // With no usable context, nothing is registered or loaded.
        if (appContext == null) {
            return;
        }
        Horn.register(HORN_SWITCH_KEY, new RouterConfigChangeCallback());
        String abConfig = ABTestManagerHolder.getInstance(appContext).getParamValue(AB_ARENA_KEY);
        // The group is written only when non-empty, so a previously stored group survives an empty
        // parameter.
        if (!TextUtils.isEmpty(abConfig)) {
            // 缓存AB分组，供加载配置时读取
            CIPStorageCenter cip = CIPStorageCenter.instance(appContext, STORAGE_NAME);
            cip.setString(AB_ARENA_KEY, abConfig);
        }
        // If init runs on the main thread, loadConfig returns without loading, enableRouterMetrics
        // stays false and the listener below is not registered.
        loadConfig();
        // 只有启用路由性能指标时才启用数据收集
        if (enableRouterMetrics) {
            StartActivityRecord.enable(true);
            // 收到startActivity记录时按采样上报各阶段耗时
            StartActivityRecord.registerListener(new StartActivityRecord.StartActivityRecordListener() {
                @Override
                public void onStartActivityRecord(StartActivityRecord record) {
                    // With a rate of 0.1, about one record in ten is reported.
                    if (!shouldSampleRouterReport()) {
                        return;
                    }
                    // Copies the record's tags so that adding "steps" leaves the record's own map
                    // untouched.
                    Map<String, Object> extUnoinParams = new HashMap<>(record.getTags());
                    extUnoinParams.put("steps", record.getSteps());
                    BabelReporter.reportLog(new Log.Builder(null)
                            .value(record.getCostMillis())
                            .tag("mt.router.start.steps")
                            .optional(extUnoinParams)
                            .generalChannelStatus(true)
                            .build());
                }
            });
        }
    }

    /** 缓存appContext */
    public static void cacheAppContext(Context context) {
        // Only the first caller with a non-null application context sets the field; later contexts
        // are ignored.
        if (appContext == null && context != null && context.getApplicationContext() != null) {
            appContext = context.getApplicationContext();
        }
    }

    /** 获取应用上下文 */
    public static Context getAppContext() {
        return appContext;
    }

    /** 是否允许上报路由耗时指标（采样控制） */
    public static boolean shouldSampleRouterReport() {
        loadConfig();
        // Math.random returns a value in [0, 1), so rate 0 never reports, rate 1 always does, and
        // 0.25 reports about a quarter of calls.
        return Math.random() < routerReportSampleRate;
    }

    /** 从CIPStorageCenter加载配置  */
    public static void loadConfig() {
        // This unlocked fast path skips the lock once loaded.
        if (configLoaded || appContext == null) {
            return;
        }
        // The lock is the shared STORAGE_NAME constant, so one thread reads storage at a time. The
        // checks are repeated inside for threads that waited on the lock.
        synchronized (STORAGE_NAME) {
            // Returning here leaves configLoaded false, so a later call from a background thread
            // still loads.
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                // 主线程不读取存储
                return;
            }
            if (configLoaded) {
                return;
            }
            if (appContext == null) {
                return;
            }
            CIPStorageCenter cipStorage = CIPStorageCenter.instance(appContext, STORAGE_NAME);
            enableRouterOptimize = cipStorage.getBoolean("enableRouterOptimize", false);
            enableServiceLoaderOptimize = cipStorage.getBoolean("enableServiceLoaderOptimize", false);
            routerReportSampleRate = cipStorage.getDouble("reportSampleRate", 0);
            enableRouterMetrics = cipStorage.getBoolean("enableRouterMetrics", false);
            abArena = cipStorage.getString(AB_ARENA_KEY, "");
            serviceLoaderSampleRate = cipStorage.getDouble("serviceLoaderReportSampleRate", 0d);
            // An empty stored string splits to a list holding one empty string, and "a,b" gives
            // ["a","b"]. Arrays.asList returns a fixed-size list.
            serviceLoaderBlackList = Arrays.asList(cipStorage.getString("serviceLoaderReportBlackList", "").split(","));
            // This is set last, after every field has been written.
            configLoaded = true;
        }
    }

    /** 是否启用了路由优化 */
    public static boolean isRouterOptimizeEnabled() {
        // A non-null override bypasses both storage and the AB check.
        if (overrideEnabled != null) {
            return overrideEnabled;
        }
        loadConfig();
        // The result needs both the Horn flag and an AB group containing "B1". With flag on and
        // group "B1_x" it is true; before loading it is false.
        return enableRouterOptimize && abArena != null && abArena.contains("B1");
    }

    /** 是否启用了服务加载优化 */
    public static boolean isServiceLoaderOptimizeEnabled() {
        loadConfig();
        // The same rule applies with "B2"; overrideEnabled does not affect this switch.
        return enableServiceLoaderOptimize && abArena != null && abArena.contains("B2");
    }

    /** ServiceLoader服务类调用次数采样上报 */
    public static boolean shouldSampleServiceLoader(String serviceClassName) {
        // 如果主开关关闭，则不采样
        loadConfig();
        // This is gated by the router flag enableRouterOptimize, not by
        // enableServiceLoaderOptimize.
        if (!enableRouterOptimize) {
            return false;
        }
        // 如果在黑名单中，不论如何都不采样
        if (serviceLoaderBlackList.contains(serviceClassName)) {
            return false;
        }
        // 按采样率决定是否采样
        return Math.random() < serviceLoaderSampleRate;
    }

    /** 灰度上报 */
    public static void reportEvent(long startTime, String logMsg, Map<String, Object> extUnoinParams) {
        // Copies the caller's map. No loadConfig call is made, so the cached values are reported
        // as they stand, null or false before loading.
        Map<String, Object> params = new HashMap<>(extUnoinParams);
        params.put("ab", abArena);
        params.put("hornEnableRouter", enableRouterOptimize);
        params.put("hornEnableServiceLoader", enableServiceLoaderOptimize);
        BabelReporter.reportLog(new Log.Builder(null)
                .value(startTime)
                .tag(logMsg)
                .optional(params)
                .generalChannelStatus(true)
                .build());
    }

    /**
     * Passing null clears the override, and isRouterOptimizeEnabled falls back to the config.
     */
    public static void setOverride(Boolean enabled) {
        overrideEnabled = enabled;
    }
}
