/*
 * Holds the ABTest switches as process-wide volatile statics and keeps them in step with the Horn
 * key abtest_config. initHornConfig does its work once per process until resetInitialized clears
 * the flag: it installs the default log writer, applies the locally cached config, then registers
 * a callback that reapplies each successful remote push through onConfigChanged and parseConfig.
 * Readers call the static getters at any time and see the field defaults until a config has been
 * parsed.
 */
package com.sankuai.meituan.abtestv2.utils;

import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;

import java.util.concurrent.ThreadLocalRandom;

import org.json.JSONObject;

/**
 * ABTest Horn 动态配置管理类
 */
public class ABTestHornConfig {

    public static final String TAG = "HornConfig";

    /**
     * Used as both the cache lookup key and the registration key, so the cached and the pushed
     * config are the same document.
     */
    public static final String CONFIG_KEY = "abtest_config";

    // Horn 配置 JSON 中的字段定义
    public static final String KEY_PROCESS_LOCK_RETRY_TIMES = "processLockRetryTimes";

    // 是否启用 Babel 功能
    public static final String KEY_ENABLE_BABEL = "enableBabel";
    // 是否上报启动信息
    public static final String KEY_ENABLE_REPORT_STARTUP_INFO = "enableReportStartupInfo";
    // 启动信息上报采样率（0-10000）
    public static final String KEY_REPORT_STARTUP_INFO_SAMPLE = "reportStartupInfoSample";
    // 是否启用 Shark 功能
    public static final String KEY_ENABLE_SHARK = "enableShark";
    // 是否启用手动上报功能
    public static final String KEY_ENABLE_MANUAL_REPORT = "enableManualReport";

    // 默认 AB 主阀门
    public static volatile boolean enabled = true;
    // 默认 AB A阀门
    public static volatile boolean enabledFlagA = true;
    // 默认 AB B阀门
    public static volatile boolean enabledFlagB = true;
    // 默认进程锁重试次数
    public static volatile int processLockRetryTimes = 10;
    // 默认关闭 Babel 功能
    public static volatile boolean enableBabel = false;
    // 默认不上报启动信息
    public static volatile boolean enableReportStartupInfo = false;
    // 默认启动信息上报采样率为 0（不采样）
    public static volatile int reportStartupInfoSample = 0;
    // Horn 是否已经初始化
    public static volatile boolean hornInitialized = false;
    // 默认关闭 Shark 功能
    public static volatile boolean enableShark = false;
    // 默认关闭手动上报功能
    public static volatile boolean enableManualReport = false;


    // 采样范围常量
    public static final int SAMPLE_RANGE = 10000;

    public static synchronized void initHornConfig() {
        // 防重复初始化: 同一进程内只初始化一次
        if (hornInitialized) {
            return;
        }
        // Set before the cache and registration steps; later calls return at the check above until
        // resetInitialized clears it, and a call made while this one runs waits on the class lock.
        hornInitialized = true;

        // 提前安装默认日志输出器，确保 parseConfig() 阶段的日志能够输出
        ABTestLogger.setupDefaultWriter(true);

        // 1. 从本地缓存读取上次的配置
        String cachedConfig = Horn.accessCache(CONFIG_KEY);
        // A cached value that is the literal text null is skipped as well as an empty one, so
        // parseConfig is never handed it.
        if (!TextUtils.isEmpty(cachedConfig) && !"null".equals(cachedConfig)) {
            parseConfig(cachedConfig);
        }

        // 2. 注册 Horn 回调监听配置远程变更
        Horn.register(CONFIG_KEY, new HornCallback() {
            @Override
            public void onChanged(boolean success, String config) {
                // Failed or empty pushes are dropped, leaving the last applied values in place.
                if (success && !TextUtils.isEmpty(config)) {
                    onConfigChanged(config);
                }
            }
        });
    }

    /**
     * Every field is read with a default, so a key missing from valid JSON resets that field
     * instead of keeping its previous value: a push holding only enableBabel true sets enableBabel
     * and also puts processLockRetryTimes back to 10 and enableShark to false. Text that is not
     * JSON throws in the constructor, and the catch leaves every field unchanged.
     */
    public static void parseConfig(String configJson) {
        try {
            JSONObject config = new JSONObject(configJson);
            ABTestLogger.log(TAG, "parseConfig: " + config);

            // 解析配置逻辑
            processLockRetryTimes = config.optInt(KEY_PROCESS_LOCK_RETRY_TIMES, 10);
            enableBabel = config.optBoolean(KEY_ENABLE_BABEL, false);
            enableShark = config.optBoolean(KEY_ENABLE_SHARK, false);
            enableManualReport = config.optBoolean(KEY_ENABLE_MANUAL_REPORT, false);
            enableReportStartupInfo = config.optBoolean(KEY_ENABLE_REPORT_STARTUP_INFO, false);
            // Not range-checked here; shouldReportStartupInfo treats values at or below 0 as never
            // and values at or above 10000 as always.
            reportStartupInfoSample = config.optInt(KEY_REPORT_STARTUP_INFO_SAMPLE, 0);

            // 添加手动上报配置解析日志
            ABTestLogger.log("TestESMR", "parseConfig Horn数据更新: enableManualReport - " + enableManualReport);
        } catch (Throwable e) {
            // 解析失败时保留当前已有配置，不影响正常运行
        }
    }

    /**
     * 重置初始化状态，允许重新执行 initHornConfig() 流程。
     */
    public static synchronized void resetInitialized() {
        hornInitialized = false;
    }

    public static void onConfigChanged(String configJson) {
        parseConfig(configJson);
    }

    // 是否启用 Babel 功能
    public static boolean isEnableBabel() {
        return enableBabel;
    }

    // 是否启用启动信息上报
    public static boolean isEnableReportStartupInfo() {
        return enableReportStartupInfo;
    }

    /**
     * AB 主阀门是否开启
     */
    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * 是否启用手动上报功能
     */
    public static boolean isEnableManualReport() {
        return enableManualReport;
    }

    // 是否启用 Shark 功能
    public static boolean isEnableShark() {
        return enableShark;
    }

    /**
     * Horn 配置是否已初始化
     */
    public static boolean isInitialized() {
        return hornInitialized;
    }

    /**
     * 根据采样率决定是否上报启动信息
     *
     * 仅在 Horn 控制的采样率命中时返回 true。
     */
    public static boolean shouldReportStartupInfo() {
        try {
            // 随机采样判断
            return ThreadLocalRandom.current().nextInt(SAMPLE_RANGE) < reportStartupInfoSample;
        } catch (Throwable ignored) {
            return false;
        }
    }

    // 获取进程锁重试次数
    public static int getProcessLockRetryTimes() {
        return processLockRetryTimes;
    }

    public static boolean isEnabledFlagB() {
        return enabledFlagB;
    }

    public static boolean isEnabledFlagA() {
        return enabledFlagA;
    }
}
