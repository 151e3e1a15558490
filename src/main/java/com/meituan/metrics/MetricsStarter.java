package com.meituan.metrics;

/**
 * 监控任务的启动器接口。
 */
public interface MetricsStarter {

    /**
     * 为启动器设置监控配置。
     *
     * @param config 监控配置。
     * @return 当前 MetricsStarter 实例。
     */
    MetricsStarter withConfig(MetricsConfig config);

    /**
     * 启动监控任务。
     *
     * @return 是否已启动。
     */
    boolean start();

}
