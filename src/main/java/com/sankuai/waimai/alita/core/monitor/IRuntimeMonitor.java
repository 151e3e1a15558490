/*
 * A metric starts from availabilityLogBuilder with a key, a value and extra text. It collects tags
 * through chained addTags calls, and commit sends it.
 */
package com.sankuai.waimai.alita.core.monitor;

/**
 * 运行时监控：按 key 上报可用性指标
 */
public interface IRuntimeMonitor {

    IAvailabilityLogBuilder availabilityLogBuilder(String key, int value, String extra);

    interface IAvailabilityLogBuilder {
        IAvailabilityLogBuilder addTags(String name, String value);

        void commit();
    }
}
