/*
 * Records the timestamps of each stage of one prefetch, from route start to request end;
 * PrefetchReporter subtracts neighbouring stages to get durations.
 */
package com.meituan.msc.modules.engine.dataprefetch;

public class PrefetchTiming {

    public long routeStartTime;
    public long createTime;
    public long requestEndTime;

    public long routeEndTime;

    public long fetchConfigStartTime;
    public long fetchConfigEndTime;

    public long parseConfigEndTime;
    public long parseValueEndTime;
    public String pagePath;

    public PrefetchTiming(long startTime) {
        this.routeStartTime = startTime;
    }

    /**
     * Copies only the stage timestamps; createTime and pagePath keep their defaults of 0 and null.
     */
    public PrefetchTiming(PrefetchTiming timing) {
        this.routeStartTime = timing.routeStartTime;

        this.routeEndTime = timing.routeEndTime;

        this.fetchConfigStartTime = timing.fetchConfigStartTime;
        this.fetchConfigEndTime = timing.fetchConfigEndTime;
        this.parseConfigEndTime = timing.parseConfigEndTime;

        this.parseValueEndTime = timing.parseValueEndTime;
        this.requestEndTime = timing.requestEndTime;
    }
}
