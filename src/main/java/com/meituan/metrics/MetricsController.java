package com.meituan.metrics;

import java.util.HashMap;

/**
 * 指标控制器接口。
 */
public interface MetricsController {

    /**
     * 获取指标控制器的名称。
     * @return 名称。
     */
    String getName();

    /**
     * Returns each starter mapped to the configuration it runs with.
     */
    HashMap<MetricsStarter, MetricsConfig> getConfigs();

    /**
     * 设置指标控制器是否在运行。
     * @param running 是否在运行。
     */
    void setRunning(boolean running);

    /**
     * 返回指标控制器是否在运行。
     * @return 是否在运行。
     */
    boolean isRunning();

    /**
     * 设置指标控制器名称。
     * @param taskName 名称。
     */
    void setName(String taskName);

    /**
     * 返回启动器过滤器。
     * @return 启动器过滤器。
     */
    StarterFilter getReporter();
}
