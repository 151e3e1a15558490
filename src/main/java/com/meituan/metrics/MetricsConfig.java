package com.meituan.metrics;

import org.json.JSONObject;

/**
 * 监控配置接口。
 */
public interface MetricsConfig {

    /**
     * 初始化监控配置。
     */
    MetricsConfig init();

    /**
     * 返回配置是否有效。
     *
     * @return 如果配置有效则返回 {@code true}，否则返回 {@code false}。
     */
    boolean isValid();

    /**
     * 返回过滤器。
     *
     * @return 过滤器。
     */
    KeyFilter getFilter();

    /**
     * 返回配置是否启用。
     *
     * @return 如果配置启用则返回 {@code true}，否则返回 {@code false}。
     */
    boolean enable();

    /**
     * Returns the configuration as a JSON object.
     */
    JSONObject toJson();
}
