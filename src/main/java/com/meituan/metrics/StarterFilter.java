package com.meituan.metrics;

/**
 * 过滤器接口，用于决定指标启动器是否过滤掉数据。
 */
public interface StarterFilter {

    /**
     * 过滤方法，根据策略决定 {@link MetricsStarter} 启动器是否被过滤掉数据。
     *
     * @param starter {@link MetricsStarter} 启动器。
     * @return 如果应该过滤掉数据，则返回 {@code true}，否则返回 {@code false}。
     */
    boolean filter(MetricsStarter starter);
}
