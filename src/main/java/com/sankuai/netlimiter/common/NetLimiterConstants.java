package com.sankuai.netlimiter.common;

public final class NetLimiterConstants {

    /**
     * How long a request answered with 429 is held back before it may go out again.
     */
    public static final long oneMinuteMillis = 60 * 1000L;
}
