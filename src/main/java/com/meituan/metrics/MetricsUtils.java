package com.meituan.metrics;

/**
 * 提供与指标相关的实用方法的类。
 */
public final class MetricsUtils {

    /**
     * 根据给定的 {@link MetricsConfig} 确定是否应跳过。
     *
     * @param config {@link MetricsConfig} 实例。
     * @return 如果应跳过，则返回 true，否则返回 false。
     */
    public static boolean shouldSkip(MetricsConfig config) {
        // Always returns false, so no config is skipped.
        return false;
    }

    /**
     * 根据给定的 {@link MetricsConfig} 确定是否应该上报日志。
     *
     * @param config {@link MetricsConfig} 实例。
     * @return 如果应该上报日志，则返回 true，否则返回 false。
     */
    public static boolean shouldReport(MetricsConfig config) {
        // Always returns false, so no config leads to a report.
        return false;
    }

    /**
     * 根据指定的 {@link MetricsConfig} 创建一个键过滤器。
     *
     * @param config MetricsConfig 的实例。
     * @return 基于指定配置的键过滤器。
     */
    public static KeyFilter createFilter(MetricsConfig config) {
        // Always returns null; callers must handle a missing filter.
        return null;
    }
}
