/*
 * Records event subscribers, each callback mapped to its filter config. A null callback is
 * ignored, a null config becomes an empty FilterConfig, and subscribing the same callback again
 * replaces its config.
 */
package com.meituan.android.common.statistics.dispatcher;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 埋点事件的订阅登记：记下每个回调和它的过滤配置
 */
public class EventManager {

    private static final EventManager INSTANCE = new EventManager();

    private final Map<IEventCallback, FilterConfig> subscribers = new ConcurrentHashMap<>();

    public static EventManager getInstance() {
        return INSTANCE;
    }

    public void subscribeData(FilterConfig config, IEventCallback callback) {
        if (callback != null) {
            subscribers.put(callback, config != null ? config : new FilterConfig());
        }
    }
}
