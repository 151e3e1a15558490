package com.meituan.android.common.weaver.interfaces.profiling;

import java.util.HashMap;
import java.util.Map;

/**
 * What a first-frame metrics collector is asked for: the page's start and end time and extras.
 */
public class FFPCollectRequest {
    public long startTime;
    public long endTime;
    public Map<String, Object> extras = new HashMap<>();

    public FFPCollectRequest(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }
}
