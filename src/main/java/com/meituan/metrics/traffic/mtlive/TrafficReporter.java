/*
 * Report contract inherited by StrategyHandler; CommonStrategyHandler implements it through
 * TrafficReportUtil.
 */
package com.meituan.metrics.traffic.mtlive;

import android.support.annotation.NonNull;

public interface TrafficReporter {
    /**
     * 上报
     */
    void report(@NonNull StrategyContext strategyContext);
}
