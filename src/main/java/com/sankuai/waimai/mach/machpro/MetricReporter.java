/*
 * Reports monitoring metrics: int and long values take a pro argument as well as a key, and string
 * values take only a key.
 */
package com.sankuai.waimai.mach.machpro;

/**
 * Title  监控指标上报接口
 **/
public interface MetricReporter {

    public void reportIntValue(String pro, String key, int value);

    public void reportStringValue(String key, String value);

    public void reportLongValue(String pro, String key, long value);
}
