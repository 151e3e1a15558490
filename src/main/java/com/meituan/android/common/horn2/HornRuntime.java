package com.meituan.android.common.horn2;

import android.support.annotation.NonNull;

/**
 * 运行时API，包括Debug，读取配置等功能的支持。
 */
public interface HornRuntime {

    /**
     * 判断目前是否Debug模式
     * @return true为处于Debug模式
     */
    boolean isDebugMode();

    /**
     * 判断目前是否属于DebugKey
     * @param key 类型
     */
    boolean isDebugKey(@NonNull String key);

    /**
     * 判断目前Horn是否允许
     */
    boolean isEnabled();

    /**
     * 判断指定的key是否支持通道
     * @param key 类型
     */
    boolean isSupported(@NonNull String key);

    /**
     * 判断指定的key是否强制处理为本地
     * @param key 类型
     */
    boolean isForceLocal(@NonNull String key);

    /**
     * 判断是否已经准备好
     */
    boolean isReady();

    /**
     * 强制刷新所有配置
     */
    void refresh();

    /**
     * 重置所有配置
     */
    void reset();

    /**
     * 安全执行命令
     * @param options 加载选项
     * @param r 要执行的任务
     */
    void runSafely(@NonNull HornLoadOptions options, @NonNull Runnable r);
}
