/*
 * Holds the thresholds FaultMonitor reads from AppConfig on every recorded result. @Keep stops
 * code shrinkers from removing or renaming this class.
 */
package com.meituan.met.mercury.load.fault;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 故障检测配置
 */
@Keep
public class FaultMonitorConfig {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 是否启用故障检测(如果正在处于故障状态，停用时会立即触发一次恢复)
     */
    public boolean enable;
    /**
     * 连续N次失败
     */
    public int consecutiveFailThreshold;
    /**
     * 故障率触发阈值
     */
    public double failRateThreshold;
    /**
     * 最小请求数
     */
    public int minRequestCount;
    /**
     * 统计时间窗口(秒)
     */
    public int windowSeconds;
    /**
     * 数据上报采样率
     */
    public double reportSample;

}
