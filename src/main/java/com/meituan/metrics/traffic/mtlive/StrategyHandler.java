/*
 * Chain-of-responsibility contract for live traffic strategies: handle checks a context and may
 * pass it on via setNext. The constants are byte and time units plus result type tags.
 */
package com.meituan.metrics.traffic.mtlive;

import android.support.annotation.NonNull;

public interface StrategyHandler extends TrafficReporter {
    long HOUR_MILLIS = 1L * 60 * 60 * 1000;
    /**
     * 1,048,576 bytes, so FIFTY_MB is 52,428,800 and HUNDRED_MB is 104,857,600; HOUR_MILLIS is
     * 3,600,000.
     */
    long ONE_MB = 1024 * 1024L;
    /**
     * 50MB
     */
    long FIFTY_MB = 50 * ONE_MB;
    /**
     * 100MB
     */
    long HUNDRED_MB = 100 * ONE_MB;
    long ZERO = 0L;

    String BG_TYPE = "BG_NETSTAT";
    String TOTAL_TYPE = "TOTAL_NETSTAT";
    String DURATION_TYPE = "DURATION_NETSTAT";

    boolean handle(@NonNull StrategyContext strategyContext);

    void setNext(@NonNull StrategyHandler strategyHandler);
}
